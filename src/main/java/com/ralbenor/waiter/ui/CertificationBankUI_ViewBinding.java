/*
 * Wires CertificationBankUI's views to its fields and routes clicks on the bank, area, branch,
 * done and OCR views to its onClick and ocr methods. The constructor looks up each view under the
 * source root and fails if a required id is missing. unbind later clears the fields and detaches
 * every listener it set. Clicks pass through ButterKnife's debouncing listener, so a rapid
 * repeated tap can be dropped.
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

public class CertificationBankUI_ViewBinding implements Unbinder {
    private CertificationBankUI target;

    /**
     * Views that received a click listener are kept here so unbind can remove it; the done and OCR
     * views have no field on the target, so these are their only references.
     */
    private View bankCodeClick;
    private View bankAreaClick;
    private View openBranchClick;
    private View certificationDoneClick;
    private View ocrClick;

    @UiThread
    public CertificationBankUI_ViewBinding(CertificationBankUI target) {
        // Without an explicit root, the activity's window decor view is searched, so its layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CertificationBankUI_ViewBinding(final CertificationBankUI target, View source) {
        this.target = target;

        target.legalPerson = Utils.findRequiredViewAsType(source, R.id.legal_person, "field 'legalPerson'", TextView.class);
        target.legalPersonIdcard = Utils.findRequiredViewAsType(source, R.id.legal_person_idcard, "field 'legalPersonIdcard'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler; castView checks the type and
        // names the field if the cast fails.
        view = Utils.findRequiredView(source, R.id.bank_code, "field 'bankCode' and method 'onClick'");
        target.bankCode = Utils.castView(view, R.id.bank_code, "field 'bankCode'", TextView.class);
        bankCodeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_area, "field 'bankArea' and method 'onClick'");
        target.bankArea = Utils.castView(view, R.id.bank_area, "field 'bankArea'", TextView.class);
        bankAreaClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_branch, "field 'openBranch' and method 'onClick'");
        target.openBranch = Utils.castView(view, R.id.open_branch, "field 'openBranch'", TextView.class);
        openBranchClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
        // Done and OCR are bound for clicks only, which is why the description names just a
        // method.
        view = Utils.findRequiredView(source, R.id.certification_done, "method 'onClick'");
        certificationDoneClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.accoount_ocr, "method 'ocr'");
        ocrClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.ocr(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationBankUI target = this.target;
        // A second unbind throws rather than passing silently, since target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.legalPerson = null;
        target.legalPersonIdcard = null;
        target.bankCode = null;
        target.bankArea = null;
        target.openBranch = null;
        target.account = null;

        // Removing each listener drops the listener's reference to the target that its anonymous
        // class captured.
        bankCodeClick.setOnClickListener(null);
        bankCodeClick = null;
        bankAreaClick.setOnClickListener(null);
        bankAreaClick = null;
        openBranchClick.setOnClickListener(null);
        openBranchClick = null;
        certificationDoneClick.setOnClickListener(null);
        certificationDoneClick = null;
        ocrClick.setOnClickListener(null);
        ocrClick = null;
    }
}
