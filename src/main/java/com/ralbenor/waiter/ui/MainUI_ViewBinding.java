/*
 * Binds MainUI's four tab containers and four tab labels to views found by id, and sends clicks on
 * each label to tabSwitch with the clicked view. The label views are kept in the four tab view
 * fields so unbind can detach their listeners. unbind nulls all eight bound fields and may run
 * only once.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class MainUI_ViewBinding implements Unbinder {
  private MainUI target;

  /**
   * Kept only for unbind, which must remove the click listener set on this view.
   */
  private View homeTabView;

  private View messageTabView;

  private View orderTabView;

  private View mineTabView;

  @UiThread
  public MainUI_ViewBinding(MainUI target) {
    // With no source given, ids are searched in the activity window's decor view, so the content
    // view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainUI_ViewBinding(final MainUI target, View source) {
    this.target = target;

    View view;
    // Containers take no clicks and are looked up only as FrameLayouts; a missing id or a view of
    // another type throws.
    target.mainTabHomeContent = Utils.findRequiredViewAsType(source, R.id.main_tab_home_content, "field 'mainTabHomeContent'", FrameLayout.class);
    target.mainTabMessageContent = Utils.findRequiredViewAsType(source, R.id.main_tab_message_content, "field 'mainTabMessageContent'", FrameLayout.class);
    target.mainTabOrderContent = Utils.findRequiredViewAsType(source, R.id.main_tab_order_content, "field 'mainTabOrderContent'", FrameLayout.class);
    target.mainTabMineContent = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_content, "field 'mainTabMineContent'", FrameLayout.class);
    // Each tab label needs both a field and a click route, so it is found once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.main_tab_home, "field 'mainTabHome' and method 'tabSwitch'");
    target.mainTabHome = Utils.castView(view, R.id.main_tab_home, "field 'mainTabHome'", TextView.class);
    homeTabView = view;
    // Passes the tapped view on, so tabSwitch can tell the tabs apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabSwitch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_message, "field 'mainTabMessage' and method 'tabSwitch'");
    target.mainTabMessage = Utils.castView(view, R.id.main_tab_message, "field 'mainTabMessage'", TextView.class);
    messageTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabSwitch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_order, "field 'mainTabOrder' and method 'tabSwitch'");
    target.mainTabOrder = Utils.castView(view, R.id.main_tab_order, "field 'mainTabOrder'", TextView.class);
    orderTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabSwitch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_mine, "field 'mainTabMine' and method 'tabSwitch'");
    target.mainTabMine = Utils.castView(view, R.id.main_tab_mine, "field 'mainTabMine'", TextView.class);
    mineTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabSwitch(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUI target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTabHomeContent = null;
    target.mainTabMessageContent = null;
    target.mainTabOrderContent = null;
    target.mainTabMineContent = null;
    target.mainTabHome = null;
    target.mainTabMessage = null;
    target.mainTabOrder = null;
    target.mainTabMine = null;

    // Detaching the listeners stops their references to the activity from outliving the binding.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    messageTabView.setOnClickListener(null);
    messageTabView = null;
    orderTabView.setOnClickListener(null);
    orderTabView = null;
    mineTabView.setOnClickListener(null);
    mineTabView = null;
  }
}
