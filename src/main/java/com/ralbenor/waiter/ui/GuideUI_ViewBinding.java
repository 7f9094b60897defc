/*
 * Wires GuideUI's pager and skip-label fields to views found by id and routes clicks on the label
 * to its jump method. unbind clears all of this and may run only once.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class GuideUI_ViewBinding implements Unbinder {
  private GuideUI target;

  private View guideJumpView;

  @UiThread
  public GuideUI_ViewBinding(GuideUI target) {
    // With no source view given, ids are looked up in the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideUI_ViewBinding(final GuideUI target, View source) {
    this.target = target;

    View view;
    target.guidePager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'guidePager'", ViewPager.class);
    // A required lookup: binding fails with an exception if the layout lacks this id. The view is
    // kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.guide_jump, "field 'guideJump' and method 'jump'");
    target.guideJump = Utils.castView(view, R.id.guide_jump, "field 'guideJump'", TextView.class);
    guideJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideUI target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guidePager = null;
    target.guideJump = null;

    guideJumpView.setOnClickListener(null);
    guideJumpView = null;
  }
}
