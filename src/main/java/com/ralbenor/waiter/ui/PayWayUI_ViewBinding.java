/*
 * Binds PayWayUI's amount text, the two method icons and the two method rows from a root view. It
 * also routes taps on both rows and on the pay button to the one doThings method. Each clicked
 * view is kept in a field only so that unbind can later remove its listener and null the target's
 * view fields.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class PayWayUI_ViewBinding implements Unbinder {
  private PayWayUI target;

  private View payWechatLayoutView;

  private View payOfflineLayoutView;

  /**
   * The pay button has no field on the target; this reference exists only for unbinding.
   */
  private View payView;

  @UiThread
  public PayWayUI_ViewBinding(PayWayUI target) {
    // With no root view given, the activity's window decor view is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayWayUI_ViewBinding(final PayWayUI target, View source) {
    this.target = target;

    View view;
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.payWechatIcon = Utils.findRequiredViewAsType(source, R.id.pay_wenchat_icon, "field 'payWechatIcon'", ImageView.class);
    target.payOfflineIcon = Utils.findRequiredViewAsType(source, R.id.pay_offline_icon, "field 'payOfflineIcon'", ImageView.class);
    // The message names both the field and the method, so a missing id reports what depended on
    // it.
    view = Utils.findRequiredView(source, R.id.pay_wenchat_layout, "field 'payWechatLayout' and method 'doThings'");
    target.payWechatLayout = Utils.castView(view, R.id.pay_wenchat_layout, "field 'payWechatLayout'", RelativeLayout.class);
    payWechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so that doThings can branch on its id.
        target.doThings(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_offline_layout, "field 'payOfflineLayout' and method 'doThings'");
    target.payOfflineLayout = Utils.castView(view, R.id.pay_offline_layout, "field 'payOfflineLayout'", RelativeLayout.class);
    payOfflineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    // Only a click is bound here, because PayWayUI declares no field for the pay button.
    view = Utils.findRequiredView(source, R.id.pay, "method 'doThings'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayUI target = this.target;
    // A second unbind fails, because the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payMoney = null;
    target.payWechatIcon = null;
    target.payOfflineIcon = null;
    target.payWechatLayout = null;
    target.payOfflineLayout = null;

    // Removing each listener stops the views from keeping the activity reachable after unbinding.
    payWechatLayoutView.setOnClickListener(null);
    payWechatLayoutView = null;
    payOfflineLayoutView.setOnClickListener(null);
    payOfflineLayoutView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
