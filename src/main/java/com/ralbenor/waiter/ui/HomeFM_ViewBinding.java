/*
 * Binds HomeFM's banner, menu labels and message texts to views found by id inside the fragment's
 * view. Clicks on each of the four menu labels go to onMenu with the clicked view. Each clickable
 * view is also kept here so unbind can detach its listener. unbind nulls every bound field and may
 * run only once.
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
import com.youth.banner.Banner;

public class HomeFM_ViewBinding implements Unbinder {
  private HomeFM target;

  private View homeMenuBusinessView;

  private View homeMenuMarketingView;

  private View homeMenuOrderView;

  private View homeMenuQuickView;

  @UiThread
  public HomeFM_ViewBinding(final HomeFM target, View source) {
    this.target = target;

    View view;
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
    // Fails with an exception when the layout lacks the id; castView fails the same way when the
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.home_menu_business, "field 'homeMenuBusiness' and method 'onMenu'");
    target.homeMenuBusiness = Utils.castView(view, R.id.home_menu_business, "field 'homeMenuBusiness'", TextView.class);
    homeMenuBusinessView = view;
    // A debouncing listener drops a click that arrives right after another, so two fast taps do
    // not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_menu_marketing, "field 'homeMenuMarketing' and method 'onMenu'");
    target.homeMenuMarketing = Utils.castView(view, R.id.home_menu_marketing, "field 'homeMenuMarketing'", TextView.class);
    homeMenuMarketingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_menu_order, "field 'homeMenuOrder' and method 'onMenu'");
    target.homeMenuOrder = Utils.castView(view, R.id.home_menu_order, "field 'homeMenuOrder'", TextView.class);
    homeMenuOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_menu_quick, "field 'homeMenuQuick' and method 'onMenu'");
    target.homeMenuQuick = Utils.castView(view, R.id.home_menu_quick, "field 'homeMenuQuick'", TextView.class);
    homeMenuQuickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu(p0);
      }
    });
    // These two texts take no clicks, so no view reference is kept for them.
    target.messageDatetime = Utils.findRequiredViewAsType(source, R.id.message_datetime, "field 'messageDatetime'", TextView.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'messageCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFM target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBanner = null;
    target.homeMenuBusiness = null;
    target.homeMenuMarketing = null;
    target.homeMenuOrder = null;
    target.homeMenuQuick = null;
    target.messageDatetime = null;
    target.messageCount = null;

    // Listeners are removed so the views no longer hold listener objects that reference the
    // fragment.
    homeMenuBusinessView.setOnClickListener(null);
    homeMenuBusinessView = null;
    homeMenuMarketingView.setOnClickListener(null);
    homeMenuMarketingView = null;
    homeMenuOrderView.setOnClickListener(null);
    homeMenuOrderView = null;
    homeMenuQuickView.setOnClickListener(null);
    homeMenuQuickView = null;
  }
}
