/*
 * Binds QrcodeUI's qrcode image view from a root view, and unbind clears it.
 * ButterKnife.bind(this) in QrcodeUI produces this binding.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class QrcodeUI_ViewBinding implements Unbinder {
  private QrcodeUI target;

  @UiThread
  public QrcodeUI_ViewBinding(QrcodeUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeUI_ViewBinding(QrcodeUI target, View source) {
    this.target = target;

    // The lookup fails at once if the layout has no qrcode id.
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeUI target = this.target;
    // A second unbind fails, because the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode = null;
  }
}
