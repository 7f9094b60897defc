/*
 * Finds the welcome screen's image, countdown text and skip text in a WelcomeUI's window and
 * assigns them to its fields. It also makes a tap on the skip text call jump, and unbind clears
 * both the fields and that listener.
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

public class WelcomeUI_ViewBinding implements Unbinder {
  private WelcomeUI target;

  private View welcomeJumpClickView;

  @UiThread
  public WelcomeUI_ViewBinding(WelcomeUI target) {
    // The decor view is the search root, so the content layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeUI_ViewBinding(final WelcomeUI target, View source) {
    this.target = target;

    View view;
    target.welcomeAd = Utils.findRequiredViewAsType(source, R.id.welcome_ad, "field 'welcomeAd'", ImageView.class);
    target.welcomeCountdown = Utils.findRequiredViewAsType(source, R.id.welcome_countdown, "field 'welcomeCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.welcome_jump, "field 'welcomeJump' and method 'jump'");
    target.welcomeJump = Utils.castView(view, R.id.welcome_jump, "field 'welcomeJump'", TextView.class);
    welcomeJumpClickView = view;
    // Rapid repeat taps are ignored, so a single double tap does not run jump twice.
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
    WelcomeUI target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeAd = null;
    target.welcomeCountdown = null;
    target.welcomeJump = null;

    welcomeJumpClickView.setOnClickListener(null);
    welcomeJumpClickView = null;
  }
}
