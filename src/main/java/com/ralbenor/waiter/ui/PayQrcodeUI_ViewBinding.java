/*
 * Binds PayQrcodeUI's money, qrcode and home views from the given root view and routes taps on
 * home to its home() method. ButterKnife.bind(this) in PayQrcodeUI produces this binding, and
 * unbind clears the fields and the listener again.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class PayQrcodeUI_ViewBinding implements Unbinder {
  private PayQrcodeUI target;

  private View homeView;

  @UiThread
  public PayQrcodeUI_ViewBinding(PayQrcodeUI target) {
    // With no root view given, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayQrcodeUI_ViewBinding(final PayQrcodeUI target, View source) {
    this.target = target;

    View view;
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    // Required lookups fail at once if the layout lacks the id, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'home'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", TextView.class);
    homeView = view;
    // The debouncing listener drops repeated taps that follow in quick succession, so home() is
    // not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayQrcodeUI target = this.target;
    // Unbinding twice is an error, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
    target.qrcode = null;
    target.home = null;

    // The home view is kept only so its listener can be removed here, so the view no longer holds
    // the activity.
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
