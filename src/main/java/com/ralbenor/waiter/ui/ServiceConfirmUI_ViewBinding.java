/*
 * Fills ServiceConfirmUI's serviceTotal and serviceNext fields from the screen's views and sends
 * debounced clicks on serviceNext to its next method. unbind clears both fields and the listener,
 * and throws IllegalStateException if called a second time.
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

public class ServiceConfirmUI_ViewBinding implements Unbinder {
  private ServiceConfirmUI target;

  /**
   * Kept so unbind can detach the listener after target.serviceNext has been cleared.
   */
  private View serviceNextView;

  @UiThread
  public ServiceConfirmUI_ViewBinding(ServiceConfirmUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceConfirmUI_ViewBinding(final ServiceConfirmUI target, View source) {
    this.target = target;

    View view;
    target.serviceTotal = Utils.findRequiredViewAsType(source, R.id.service_total, "field 'serviceTotal'", TextView.class);
    // A missing service_next view throws here. The message names both the field and the next
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.service_next, "field 'serviceNext' and method 'next'");
    target.serviceNext = Utils.castView(view, R.id.service_next, "field 'serviceNext'", TextView.class);
    serviceNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceConfirmUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceTotal = null;
    target.serviceNext = null;

    serviceNextView.setOnClickListener(null);
    serviceNextView = null;
  }
}
