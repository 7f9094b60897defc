/*
 * Connects the four annotated views of ServiceProjectUI to the layout and sends service_next
 * clicks to serviceNext, passing the clicked view along. The constructor fills the target's
 * fields, and unbind clears them and the listener; each binding can be unbound only once.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class ServiceProjectUI_ViewBinding implements Unbinder {
    private ServiceProjectUI target;

    private View serviceNextView;

    @UiThread
    public ServiceProjectUI_ViewBinding(ServiceProjectUI target) {
        // The activity's decor view is the search root, so all four ids must exist in its window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceProjectUI_ViewBinding(final ServiceProjectUI target, View source) {
        this.target = target;

        View view;
        target.serviceCategory = Utils.findRequiredViewAsType(source, R.id.service_category, "field 'serviceCategory'", RecyclerView.class);
        target.serviceProject = Utils.findRequiredViewAsType(source, R.id.service_project, "field 'serviceProject'", RecyclerView.class);
        target.serviceNum = Utils.findRequiredViewAsType(source, R.id.service_num, "field 'serviceNum'", TextView.class);
        // Kept as a plain View for both the cast field and the listener, then stored so unbind can
        // remove the listener.
        view = Utils.findRequiredView(source, R.id.service_next, "field 'serviceNext' and method 'serviceNext'");
        target.serviceNext = Utils.castView(view, R.id.service_next, "field 'serviceNext'", TextView.class);
        serviceNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is forwarded because serviceNext takes a View parameter.
                target.serviceNext(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceProjectUI target = this.target;
        // target is nulled on the first call, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceCategory = null;
        target.serviceProject = null;
        target.serviceNum = null;
        target.serviceNext = null;

        // Removing the listener releases the captured target from the view.
        serviceNextView.setOnClickListener(null);
        serviceNextView = null;
    }
}
