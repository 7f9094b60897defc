/*
 * Binds the scanner FrameLayout of a BarcodeScannerUI to its field and clears it again on unbind.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class BarcodeScannerUI_ViewBinding implements Unbinder {
    private BarcodeScannerUI target;

    @UiThread
    public BarcodeScannerUI_ViewBinding(BarcodeScannerUI target) {
        // Without an explicit root, the window's decor view is searched, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BarcodeScannerUI_ViewBinding(BarcodeScannerUI target, View source) {
        this.target = target;

        target.scanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scanner'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BarcodeScannerUI target = this.target;
        // A second unbind is rejected because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanner = null;
    }
}
