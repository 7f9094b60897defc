/*
 * Binds MineFM's views and click handling, and later releases them. The constructor looks up
 * thirteen views by id, assigns them to the fragment's fields, and gives nine of them a debounced
 * click listener that calls jump. unbind may run only once; it nulls those fields, removes the
 * listeners and drops its own references.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class MineFM_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; a null value means the bindings are
   * already released.
   */
  private MineFM target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View userThumbView;
  private View userLayoutView;
  private View mineRenewalView;
  private View mineTeamView;
  private View mineQrcodeView;
  private View mineOrderView;
  private View mineStoreView;
  private View mineSettingView;
  private View mineCsView;

  /**
   * Must run on the UI thread. It expects source to contain all thirteen ids.
   */
  @UiThread
  public MineFM_ViewBinding(final MineFM target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so a
    // layout that lacks any of these views breaks at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.user_thumb, "field 'userThumb' and method 'jump'");
    target.userThumb = Utils.castView(view, R.id.user_thumb, "field 'userThumb'", ImageView.class);
    userThumbView = view;
    // The debouncing listener drops rapid repeat taps. Every clickable view routes to the same
    // jump method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and no reference to them is
    // kept for unbind.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userRole = Utils.findRequiredViewAsType(source, R.id.user_role, "field 'userRole'", TextView.class);
    target.userExpiryTime = Utils.findRequiredViewAsType(source, R.id.user_expiry_time, "field 'userExpiryTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_layout, "field 'userLayout' and method 'jump'");
    target.userLayout = Utils.castView(view, R.id.user_layout, "field 'userLayout'", LinearLayout.class);
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_renewal, "field 'mineRenewal' and method 'jump'");
    target.mineRenewal = Utils.castView(view, R.id.mine_renewal, "field 'mineRenewal'", TextView.class);
    mineRenewalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_team, "field 'mineTeam' and method 'jump'");
    target.mineTeam = Utils.castView(view, R.id.mine_team, "field 'mineTeam'", TextView.class);
    mineTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_qrcode, "field 'mineQrcode' and method 'jump'");
    target.mineQrcode = Utils.castView(view, R.id.mine_qrcode, "field 'mineQrcode'", TextView.class);
    mineQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order, "field 'mineOrder' and method 'jump'");
    target.mineOrder = Utils.castView(view, R.id.mine_order, "field 'mineOrder'", TextView.class);
    mineOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_store, "field 'mineStore' and method 'jump'");
    target.mineStore = Utils.castView(view, R.id.mine_store, "field 'mineStore'", TextView.class);
    mineStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "field 'mineSetting' and method 'jump'");
    target.mineSetting = Utils.castView(view, R.id.mine_setting, "field 'mineSetting'", TextView.class);
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
    target.mineCsNumber = Utils.findRequiredViewAsType(source, R.id.mine_cs_number, "field 'mineCsNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_cs, "field 'mineCs' and method 'jump'");
    target.mineCs = Utils.castView(view, R.id.mine_cs, "field 'mineCs'", LinearLayout.class);
    mineCsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFM target = this.target;
    // This check runs before anything is cleared, so a second call throws instead of touching
    // fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree while the fragment
    // instance lives on.
    target.userThumb = null;
    target.userName = null;
    target.userRole = null;
    target.userExpiryTime = null;
    target.userLayout = null;
    target.mineRenewal = null;
    target.mineTeam = null;
    target.mineQrcode = null;
    target.mineOrder = null;
    target.mineStore = null;
    target.mineSetting = null;
    target.mineCsNumber = null;
    target.mineCs = null;

    // Clearing the listeners stops the views from holding anonymous classes that reference the
    // fragment.
    userThumbView.setOnClickListener(null);
    userThumbView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    mineRenewalView.setOnClickListener(null);
    mineRenewalView = null;
    mineTeamView.setOnClickListener(null);
    mineTeamView = null;
    mineQrcodeView.setOnClickListener(null);
    mineQrcodeView = null;
    mineOrderView.setOnClickListener(null);
    mineOrderView = null;
    mineStoreView.setOnClickListener(null);
    mineStoreView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    mineCsView.setOnClickListener(null);
    mineCsView = null;
  }
}
