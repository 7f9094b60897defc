/*
 * Binds CertificationLegalUI's input and display fields plus certificationNext from a root view,
 * which defaults to the window's decor view. Clicks on legal_id_expire and certification_next go
 * through debouncing listeners to onClick. unbind works only once: it throws if already cleared,
 * nulls the fields and detaches both listeners.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class CertificationLegalUI_ViewBinding implements Unbinder {
  private CertificationLegalUI target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View legalIdExpireView;

  private View certificationNextView;

  @UiThread
  public CertificationLegalUI_ViewBinding(CertificationLegalUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationLegalUI_ViewBinding(final CertificationLegalUI target, View source) {
    this.target = target;

    View view;
    target.legalPerson = Utils.findRequiredViewAsType(source, R.id.legal_person, "field 'legalPerson'", EditText.class);
    target.legalPersonIdcard = Utils.findRequiredViewAsType(source, R.id.legal_person_idcard, "field 'legalPersonIdcard'", EditText.class);
    // Both clickable views feed one onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.legal_id_expire, "field 'legalIdExpire' and method 'onClick'");
    target.legalIdExpire = Utils.castView(view, R.id.legal_id_expire, "field 'legalIdExpire'", TextView.class);
    legalIdExpireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", EditText.class);
    target.contactMobile = Utils.findRequiredViewAsType(source, R.id.contact_mobile, "field 'contactMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.certification_next, "field 'certificationNext' and method 'onClick'");
    target.certificationNext = Utils.castView(view, R.id.certification_next, "field 'certificationNext'", TextView.class);
    certificationNextView = view;
    // Debouncing keeps a quick double tap from submitting the record twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationLegalUI target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legalPerson = null;
    target.legalPersonIdcard = null;
    target.legalIdExpire = null;
    target.contactName = null;
    target.contactMobile = null;
    target.certificationNext = null;

    // Detaching the listeners drops their references to the activity.
    legalIdExpireView.setOnClickListener(null);
    legalIdExpireView = null;
    certificationNextView.setOnClickListener(null);
    certificationNextView = null;
  }
}
