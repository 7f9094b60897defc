/*
 * Wires the customer form of ServiceCustomerUI. The constructor looks up each required view in the
 * source tree, stores it in the target's fields, and routes clicks on service_next to
 * target.next(); unbind reverses all of this. The target and the kept serviceNextView are the
 * shared state, and unbind may succeed only once after construction.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class ServiceCustomerUI_ViewBinding implements Unbinder {
    private ServiceCustomerUI target;

    private View serviceNextView;

    @UiThread
    public ServiceCustomerUI_ViewBinding(ServiceCustomerUI target) {
        // With no explicit root, the window's decor view is searched, so every id must be present
        // in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceCustomerUI_ViewBinding(final ServiceCustomerUI target, View source) {
        this.target = target;

        View view;
        target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", EditText.class);
        target.customerPhone = Utils.findRequiredViewAsType(source, R.id.customer_phone, "field 'customerPhone'", EditText.class);
        target.customerRemark = Utils.findRequiredViewAsType(source, R.id.customer_remark, "field 'customerRemark'", EditText.class);
        target.customerCoupon = Utils.findRequiredViewAsType(source, R.id.customer_coupon, "field 'customerCoupon'", TextView.class);
        target.customerCouponLayout = Utils.findRequiredViewAsType(source, R.id.customer_coupon_layout, "field 'customerCouponLayout'", LinearLayout.class);
        target.serviceTotal = Utils.findRequiredViewAsType(source, R.id.service_total, "field 'serviceTotal'", TextView.class);
        // Fetched as a plain View first because the same view is both a field and the click
        // source; it is kept in serviceNextView so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.service_next, "field 'serviceNext' and method 'next'");
        target.serviceNext = Utils.castView(view, R.id.service_next, "field 'serviceNext'", TextView.class);
        serviceNextView = view;
        // The debouncing listener filters rapid repeat taps so one burst of clicks does not call
        // next() several times.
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
        ServiceCustomerUI target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customerName = null;
        target.customerPhone = null;
        target.customerRemark = null;
        target.customerCoupon = null;
        target.customerCouponLayout = null;
        target.serviceTotal = null;
        target.serviceNext = null;

        // The anonymous listener holds the final target, so clearing it drops the view's reference
        // to the activity.
        serviceNextView.setOnClickListener(null);
        serviceNextView = null;
    }
}
