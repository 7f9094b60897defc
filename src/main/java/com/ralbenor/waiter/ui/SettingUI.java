/*
 * Settings screen with a cache row, a version label and a sign-out button. Clicks arrive through
 * the annotated methods. Sign-out asks the server first, and only once the server accepts does it
 * clear the local session and move to SignInUI.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.tools.Tools;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SettingUI extends AbsUI {

    @BindView(R.id.clear_cache_size)
    TextView clearCacheSize;

    @BindView(R.id.clear_cache)
    LinearLayout clearCache;

    @BindView(R.id.current_version_name)
    TextView currentVersionName;

    @BindView(R.id.current_version)
    LinearLayout currentVersion;

    @BindView(R.id.sign_out)
    TextView signOut;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder.title("设置中心").build();
    }

    @OnClick(R.id.clear_cache)
    @Instrumented
    void onClick(View v) {
        // The click is reported to VdsAgent before the success toast is shown.
        VdsAgent.onClick(this, v);
        Toast.success("清除成功");
    }

    @OnClick(R.id.sign_out)
    void signOut(View v) {
        // The loading indicator is hidden in both the success and the failure callback.
        uiLoading();
        Api.ask(WaiterAsk.class)
                .signOut("out")
                .enqueue(new Callback<Abs>() {
                    @Override
                    public void success(Abs result) {
                        uiHide();
                        // Local sign-out happens only after the server call succeeds; on failure
                        // the user stays signed in and sees the server's error text.
                        KitSystem.signOut();
                        KitSystem.uiFinish(false);
                        KitIntent.get(getUI()).activity(SignInUI.class);
                    }

                    @Override
                    public void failure(int code, String error) {
                        uiHide();
                        Toast.error(error);
                    }
                });
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        // Binding comes first because the following lines use the bound fields.
        ButterKnife.bind(this);
        Tools.toolbar2Blue(getToolbar());
        currentVersionName.setText("1.0.0");
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_setting;
    }
}
