/*
 * Binds the five views of SettingUI and routes clicks on clear_cache to onClick and on sign_out to
 * signOut. Each clickable view is also kept in its own field, so unbind can remove its listener
 * after nulling the target's fields. unbind succeeds once per binding.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class SettingUI_ViewBinding implements Unbinder {
    private SettingUI target;

    private View clearCacheView;
    private View signOutView;

    @UiThread
    public SettingUI_ViewBinding(SettingUI target) {
        // The activity's decor view is the search root, so all ids must be in its window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingUI_ViewBinding(final SettingUI target, View source) {
        this.target = target;

        View view;
        target.clearCacheSize = Utils.findRequiredViewAsType(source, R.id.clear_cache_size, "field 'clearCacheSize'", TextView.class);
        // findRequiredView throws an exception naming the field and method if the id is absent, so
        // a mismatched layout fails at bind time.
        view = Utils.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onClick'");
        target.clearCache = Utils.castView(view, R.id.clear_cache, "field 'clearCache'", LinearLayout.class);
        clearCacheView = view;
        // Debounced like the sign-out listener below, filtering rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.currentVersionName = Utils.findRequiredViewAsType(source, R.id.current_version_name, "field 'currentVersionName'", TextView.class);
        target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sign_out, "field 'signOut' and method 'signOut'");
        target.signOut = Utils.castView(view, R.id.sign_out, "field 'signOut'", TextView.class);
        signOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signOut(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingUI target = this.target;
        // target becomes null on the first call, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clearCacheSize = null;
        target.clearCache = null;
        target.currentVersionName = null;
        target.currentVersion = null;
        target.signOut = null;

        // Both listeners capture the final target; clearing them lets the views drop it.
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        signOutView.setOnClickListener(null);
        signOutView = null;
    }
}
