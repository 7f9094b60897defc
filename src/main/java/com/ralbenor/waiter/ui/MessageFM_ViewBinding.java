/*
 * Finds MessageFM's toolbar, pager and tab strip in the source view and stores them in its fields;
 * unbind nulls the fields again.
 */
package com.ralbenor.waiter.ui;

import abs.view.Toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Binds MessageFM's toolbar, pager and tab strip; there are no click handlers to detach.
 */
public class MessageFM_ViewBinding implements Unbinder {
  private MessageFM target;

  @UiThread
  public MessageFM_ViewBinding(MessageFM target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout change
    // fails as soon as MessageFM binds.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFM target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pager = null;
    target.tab = null;
  }
}
