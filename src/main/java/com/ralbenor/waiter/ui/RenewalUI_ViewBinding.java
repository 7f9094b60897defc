/*
 * Wires the views of a RenewalUI screen into its fields and sends clicks on three of them to its
 * doThings method. The two-argument constructor looks up each view by id under the source view. It
 * fails if any view is missing or has the wrong type. The three clickable views are also kept in
 * private fields so unbind can detach their listeners. unbind clears everything and may run only
 * once after construction; a second call throws IllegalStateException.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class RenewalUI_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private RenewalUI target;

  /**
   * Kept only so unbind can remove the click listener, because unbind clears
   * target.payCouponsScan, which holds the same view.
   */
  private View payCouponsScanView;

  private View payAgreementView;

  private View payGoView;

  @UiThread
  public RenewalUI_ViewBinding(RenewalUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewalUI_ViewBinding(final RenewalUI target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an ImageView. The quoted text is used in that
    // error message.
    target.signUserThumb = Utils.findRequiredViewAsType(source, R.id.sign_user_thumb, "field 'signUserThumb'", ImageView.class);
    target.signUserName = Utils.findRequiredViewAsType(source, R.id.sign_user_name, "field 'signUserName'", TextView.class);
    target.signUserLimit = Utils.findRequiredViewAsType(source, R.id.sign_user_limit, "field 'signUserLimit'", TextView.class);
    target.payRenewal = Utils.findRequiredViewAsType(source, R.id.pay_renewal, "field 'payRenewal'", RecyclerView.class);
    // Looked up once as a plain View and then cast, because the same view both fills a field and
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.pay_coupons_scan, "field 'payCouponsScan' and method 'doThings'");
    target.payCouponsScan = Utils.castView(view, R.id.pay_coupons_scan, "field 'payCouponsScan'", LinearLayout.class);
    payCouponsScanView = view;
    // All three clickable views share doThings, which receives the tapped view so it can tell them
    // apart. The debouncing listener drops a click that follows another before the main thread
    // resets it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    target.payCoupons = Utils.findRequiredViewAsType(source, R.id.pay_coupons, "field 'payCoupons'", TextView.class);
    target.payCouponsLayout = Utils.findRequiredViewAsType(source, R.id.pay_coupons_layout, "field 'payCouponsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_agreement, "field 'payAgreement' and method 'doThings'");
    target.payAgreement = Utils.castView(view, R.id.pay_agreement, "field 'payAgreement'", TextView.class);
    payAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThings(p0);
      }
    });
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_go, "field 'payGo' and method 'doThings'");
    target.payGo = Utils.castView(view, R.id.pay_go, "field 'payGo'", TextView.class);
    payGoView = view;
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
    // Copying target into a local and nulling the field makes a second unbind fail fast instead of
    // touching views that are already cleared.
    RenewalUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signUserThumb = null;
    target.signUserName = null;
    target.signUserLimit = null;
    target.payRenewal = null;
    target.payCouponsScan = null;
    target.payCoupons = null;
    target.payCouponsLayout = null;
    target.payAgreement = null;
    target.payMoney = null;
    target.payGo = null;

    // Each anonymous listener references target, so removing the listeners stops the views from
    // keeping the screen reachable.
    payCouponsScanView.setOnClickListener(null);
    payCouponsScanView = null;
    payAgreementView.setOnClickListener(null);
    payAgreementView = null;
    payGoView.setOnClickListener(null);
    payGoView = null;
  }
}
