/*
 * Connects RefereesUI's annotated fields to the views in its layout and sends clicks on the
 * validation and next views to RefereesUI.next. Binding runs once, in the constructor. unbind
 * undoes it by nulling the target's view fields and removing both click listeners. The two
 * listener views are kept in their own fields so unbind can still reach them after the target's
 * fields are cleared.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class RefereesUI_ViewBinding implements Unbinder {
    @UiThread
    public RefereesUI_ViewBinding(RefereesUI target) {
        // With no source view given, lookups run against the activity window's decor view, so
        // every bound id must exist in the content set by the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RefereesUI_ViewBinding(final RefereesUI target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, and the description string names the field in the error raised
        // when the id is missing or has the wrong type.
        target.signRefereesCode = Utils.findRequiredViewAsType(source, R.id.sign_referees_code, "field 'signRefereesCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.sign_referees_validation, "field 'signRefereesValidation' and method 'next'");
        target.signRefereesValidation = Utils.castView(view, R.id.sign_referees_validation, "field 'signRefereesValidation'", TextView.class);
        signRefereesValidationView = view;
        // The debouncing listener drops rapid repeat clicks before they reach next, so a double
        // tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next(v);
            }
        });

        target.signRefereesUserThumb = Utils.findRequiredViewAsType(source, R.id.sign_referees_user_thumb, "field 'signRefereesUserThumb'", ImageView.class);
        target.signRefereesUserName = Utils.findRequiredViewAsType(source, R.id.sign_referees_user_name, "field 'signRefereesUserName'", TextView.class);
        target.signRefereesUserNo = Utils.findRequiredViewAsType(source, R.id.sign_referees_user_no, "field 'signRefereesUserNo'", TextView.class);
        target.signRefereesUserPhone = Utils.findRequiredViewAsType(source, R.id.sign_referees_user_phone, "field 'signRefereesUserPhone'", TextView.class);
        target.signRefereesUserLayout = Utils.findRequiredViewAsType(source, R.id.sign_referees_user_layout, "field 'signRefereesUserLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sign_next, "field 'signNext' and method 'next'");
        target.signNext = view;
        signNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RefereesUI target = this.target;
        // A second unbind finds target already null and throws instead of clearing the bindings
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.signRefereesCode = null;
        target.signRefereesValidation = null;
        target.signRefereesUserThumb = null;
        target.signRefereesUserName = null;
        target.signRefereesUserNo = null;
        target.signRefereesUserPhone = null;
        target.signRefereesUserLayout = null;
        target.signNext = null;

        // Listeners are removed from the saved views rather than through target, because the
        // target's fields were already set to null above.
        signRefereesValidationView.setOnClickListener(null);
        signRefereesValidationView = null;
        signNextView.setOnClickListener(null);
        signNextView = null;
    }


    private RefereesUI target;

    private View signRefereesValidationView;
    private View signNextView;
}
