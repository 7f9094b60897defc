/*
 * Connects CertificationStateUI's three text views and routes debounced clicks on the button to
 * button(). unbind clears the fields and the listener, and throws IllegalStateException if it is
 * called twice.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class CertificationStateUI_ViewBinding implements Unbinder {
  private CertificationStateUI target;

  private View certificationButtonView;

  @UiThread
  public CertificationStateUI_ViewBinding(CertificationStateUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationStateUI_ViewBinding(final CertificationStateUI target, View source) {
    this.target = target;

    View view;
    // The two display-only views are looked up and cast in one call, since they need no listener.
    target.certificationState = Utils.findRequiredViewAsType(source, R.id.certification_state, "field 'certificationState'", TextView.class);
    target.certificationRemark = Utils.findRequiredViewAsType(source, R.id.certification_remark, "field 'certificationRemark'", TextView.class);
    // The button needs both a field and a click listener, so it is found once, cast into the
    // field, and kept in certificationButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.certification_button, "field 'certificationButton' and method 'button'");
    target.certificationButton = Utils.castView(view, R.id.certification_button, "field 'certificationButton'", TextView.class);
    certificationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationStateUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.certificationState = null;
    target.certificationRemark = null;
    target.certificationButton = null;

    certificationButtonView.setOnClickListener(null);
    certificationButtonView = null;
  }
}
