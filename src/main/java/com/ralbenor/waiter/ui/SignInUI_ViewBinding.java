/*
 * Finds the sign-in screen's views in a SignInUI's window, stores them in its fields and wires
 * click listeners that forward to its methods; unbind later reverses all of it. Each clickable
 * view is also kept in this object so that its listener can still be removed after the target's
 * fields are cleared.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class SignInUI_ViewBinding implements Unbinder {
  private SignInUI target;

  private View signCodeSendClickView;

  private View signInClickView;

  private View signAgreementClickView;

  private View signInSwitchClickView;

  @UiThread
  public SignInUI_ViewBinding(SignInUI target) {
    // The window's decor view is the search root, so the activity's content layout must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInUI_ViewBinding(final SignInUI target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has a different type, instead of leaving the field null.
    target.signPhone = Utils.findRequiredViewAsType(source, R.id.sign_phone, "field 'signPhone'", EditText.class);
    target.signCode = Utils.findRequiredViewAsType(source, R.id.sign_code, "field 'signCode'", EditText.class);
    target.signCodeText = Utils.findRequiredViewAsType(source, R.id.sign_code_text, "field 'signCodeText'", TextView.class);
    // The send-code button and the sign-in button both call sign with the clicked view, so sign
    // has to tell them apart by that view argument.
    view = Utils.findRequiredView(source, R.id.sign_code_send, "field 'signCodeSend' and method 'sign'");
    target.signCodeSend = Utils.castView(view, R.id.sign_code_send, "field 'signCodeSend'", TextView.class);
    signCodeSendClickView = view;
    // The debouncing listener ignores taps arriving in quick succession, so a double tap does not
    // trigger sign twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'sign'");
    target.signIn = Utils.castView(view, R.id.sign_in, "field 'signIn'", TextView.class);
    signInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_agreement, "field 'signAgreement' and method 'agreement'");
    target.signAgreement = Utils.castView(view, R.id.sign_agreement, "field 'signAgreement'", TextView.class);
    signAgreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_switch, "field 'signInSwitch' and method 'signInSwitch'");
    target.signInSwitch = Utils.castView(view, R.id.sign_in_switch, "field 'signInSwitch'", TextView.class);
    signInSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInSwitch(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInUI target = this.target;
    // The first unbind sets target to null, so a second call throws; each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signPhone = null;
    target.signCode = null;
    target.signCodeText = null;
    target.signCodeSend = null;
    target.signIn = null;
    target.signAgreement = null;
    target.signInSwitch = null;

    // Clearing the listeners stops the views from holding these anonymous listeners, each of which
    // holds a reference to the activity.
    signCodeSendClickView.setOnClickListener(null);
    signCodeSendClickView = null;
    signInClickView.setOnClickListener(null);
    signInClickView = null;
    signAgreementClickView.setOnClickListener(null);
    signAgreementClickView = null;
    signInSwitchClickView.setOnClickListener(null);
    signInSwitchClickView = null;
  }
}
