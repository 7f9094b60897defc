/*
 * Wires CertificationCompanyUI's annotated fields and click handlers to the views under a root
 * view, and undoes this in unbind. The one-argument constructor uses the activity window's decor
 * view as the root. Every lookup is required. The legal_id_expired_time and enterprise_area views
 * get debouncing listeners that forward to choose, and certification_next gets one that forwards
 * to next. unbind works only once: it clears the activity's fields and detaches the three
 * listeners.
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

public class CertificationCompanyUI_ViewBinding implements Unbinder {
  private CertificationCompanyUI target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the activity's fields
   * are nulled.
   */
  private View legalIdExpiredTimeView;

  private View enterpriseAreaView;

  private View certificationNextView;

  @UiThread
  public CertificationCompanyUI_ViewBinding(CertificationCompanyUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationCompanyUI_ViewBinding(final CertificationCompanyUI target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or has another
    // type.
    target.enterpriseName = Utils.findRequiredViewAsType(source, R.id.enterprise_name, "field 'enterpriseName'", EditText.class);
    target.enterpriseSortName = Utils.findRequiredViewAsType(source, R.id.enterprise_sort_name, "field 'enterpriseSortName'", EditText.class);
    target.openingPermit = Utils.findRequiredViewAsType(source, R.id.opening_permit, "field 'openingPermit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.legal_id_expired_time, "field 'legalIdExpiredTime' and method 'choose'");
    target.legalIdExpiredTime = Utils.castView(view, R.id.legal_id_expired_time, "field 'legalIdExpiredTime'", TextView.class);
    legalIdExpiredTimeView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, which stops rapid double taps from opening the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    target.enterpriseAddress = Utils.findRequiredViewAsType(source, R.id.enterprise_address, "field 'enterpriseAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enterprise_area, "field 'enterpriseArea' and method 'choose'");
    target.enterpriseArea = Utils.castView(view, R.id.enterprise_area, "field 'enterpriseArea'", TextView.class);
    enterpriseAreaView = view;
    // This view uses the same handler as the date view; choose tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    target.servicePhone = Utils.findRequiredViewAsType(source, R.id.service_phone, "field 'servicePhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.certification_next, "field 'certificationNext' and method 'next'");
    target.certificationNext = Utils.castView(view, R.id.certification_next, "field 'certificationNext'", TextView.class);
    certificationNextView = view;
    // Debouncing here also keeps a quick double tap from submitting twice through next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationCompanyUI target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterpriseName = null;
    target.enterpriseSortName = null;
    target.openingPermit = null;
    target.legalIdExpiredTime = null;
    target.enterpriseAddress = null;
    target.enterpriseArea = null;
    target.servicePhone = null;
    target.certificationNext = null;

    // Removing the listeners drops the references they hold to the activity.
    legalIdExpiredTimeView.setOnClickListener(null);
    legalIdExpiredTimeView = null;
    enterpriseAreaView.setOnClickListener(null);
    enterpriseAreaView = null;
    certificationNextView.setOnClickListener(null);
    certificationNextView = null;
  }
}
