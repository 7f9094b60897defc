/*
 * Connects CertificationPhotoUI's views to its fields and click methods. The constructor looks up
 * each required view in the source and casts the six photo views into the activity's ImageView
 * fields. It gives them debounced listeners that call uploadPic(View), and gives the next button a
 * listener that calls next. The one-argument constructor uses the activity window's decor view as
 * the source. unbind reverses this once: it clears the target fields and listeners, and a second
 * call throws IllegalStateException.
 */
package com.ralbenor.waiter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenor.waiter.R;

public class CertificationPhotoUI_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private CertificationPhotoUI target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View legalPersonIdcardPositiveView;

  private View legalPersonIdcardBackView;

  private View legalPicView;

  private View openingPermitPicView;

  private View storePicView;

  private View storeInnerPicView;

  private View nextView;

  @UiThread
  public CertificationPhotoUI_ViewBinding(CertificationPhotoUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationPhotoUI_ViewBinding(final CertificationPhotoUI target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with this description, which names
    // the field and method bound to it.
    view = Utils.findRequiredView(source, R.id.legal_person_idcard_positive, "field 'legalPersonIdcardPositive' and method 'uploadPic'");
    target.legalPersonIdcardPositive = Utils.castView(view, R.id.legal_person_idcard_positive, "field 'legalPersonIdcardPositive'", ImageView.class);
    legalPersonIdcardPositiveView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not start two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.legal_person_idcard_back, "field 'legalPersonIdcardBack' and method 'uploadPic'");
    target.legalPersonIdcardBack = Utils.castView(view, R.id.legal_person_idcard_back, "field 'legalPersonIdcardBack'", ImageView.class);
    legalPersonIdcardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.legal_pic, "field 'legalPic' and method 'uploadPic'");
    target.legalPic = Utils.castView(view, R.id.legal_pic, "field 'legalPic'", ImageView.class);
    legalPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opening_permit_pic, "field 'openingPermitPic' and method 'uploadPic'");
    target.openingPermitPic = Utils.castView(view, R.id.opening_permit_pic, "field 'openingPermitPic'", ImageView.class);
    openingPermitPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_pic, "field 'storePic' and method 'uploadPic'");
    target.storePic = Utils.castView(view, R.id.store_pic, "field 'storePic'", ImageView.class);
    storePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_inner_pic, "field 'storeInnerPic' and method 'uploadPic'");
    target.storeInnerPic = Utils.castView(view, R.id.store_inner_pic, "field 'storeInnerPic'", ImageView.class);
    storeInnerPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic(p0);
      }
    });
    // The next button has no field on the activity, only a click method, so nextView is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.certification_next, "method 'next'");
    nextView = view;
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
    // Copies the target before clearing the field, so the activity's view fields can still be
    // nulled below.
    CertificationPhotoUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legalPersonIdcardPositive = null;
    target.legalPersonIdcardBack = null;
    target.legalPic = null;
    target.openingPermitPic = null;
    target.storePic = null;
    target.storeInnerPic = null;

    // Removing the listeners drops the anonymous classes' references to the activity held by the
    // views.
    legalPersonIdcardPositiveView.setOnClickListener(null);
    legalPersonIdcardPositiveView = null;
    legalPersonIdcardBackView.setOnClickListener(null);
    legalPersonIdcardBackView = null;
    legalPicView.setOnClickListener(null);
    legalPicView = null;
    openingPermitPicView.setOnClickListener(null);
    openingPermitPicView = null;
    storePicView.setOnClickListener(null);
    storePicView = null;
    storeInnerPicView.setOnClickListener(null);
    storeInnerPicView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
