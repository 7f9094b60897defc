/*
 * Collects legal person and contact details for the Certification record passed in "extra:item",
 * as the screen CertificationCompanyUI opens next. One onClick handles both the expiry-date picker
 * and the submit. The submit copies and checks each field in order, posts the record with
 * certificationData and opens CertificationBankUI with the returned record under request code 100.
 * RESULT_OK from that screen closes this one with RESULT_OK; any other result replaces the record
 * with the one handed back. Back returns RESULT_CANCELED with the current record, which
 * CertificationCompanyUI reads in onActivityResult.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Certification;
import com.ralbenor.waiter.tools.Tools;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CertificationLegalUI extends AbsUI {

    @BindView(R.id.legal_person)
    EditText legalPerson;
    @BindView(R.id.legal_person_idcard)
    EditText legalPersonIdcard;
    @BindView(R.id.legal_id_expire)
    TextView legalIdExpire;
    @BindView(R.id.contact_name)
    EditText contactName;
    @BindView(R.id.contact_mobile)
    EditText contactMobile;
    @BindView(R.id.certification_next)
    TextView certificationNext;

    /**
     * Replaced from the intent at start, by the server response after a submit, and by the record
     * returned from CertificationBankUI; views write into it only on submit.
     */
    private Certification certification;
    /**
     * Built on the first tap of legalIdExpire and then reused.
     */
    private TimePickerView timePicker;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder title) {
        return title.title("法人信息").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_certification_legal;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        certification = getIntent().getParcelableExtra("extra:item");
        bindValue();
    }

    public void bindValue() {
        legalPerson.setText(certification.legalPerson);
        legalPersonIdcard.setText(certification.legalPersonIdcard);
        legalIdExpire.setText(certification.legalIdExpire);
        contactName.setText(certification.contactName);
        contactMobile.setText(certification.contactMobile);
    }


    @OnClick({R.id.legal_id_expire, R.id.certification_next})
    @Instrumented
    public void onClick(View view) {
        // Every click goes through VdsAgent.onClick before the branch runs.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.legal_id_expire) {
            // Shows only the year, month and day columns; the choice is written as yyyy-MM-dd
            // text.
            if (timePicker == null) {
                timePicker = Tools.time(CertificationLegalUI.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        legalIdExpire.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                })
                        .setTitleText("营业执照有效期")
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .build();
            }
            timePicker.show();
            Tools.hideSoftInput(legalPersonIdcard);
        } else {
            // Each field is copied and checked in screen order. The first empty one shows its hint
            // and stops, leaving later fields uncopied on that attempt.
            certification.legalPerson = legalPerson.getText() + "";
            if (KitCheck.isEmpty(certification.legalPerson)) {
                Toast.hint(legalPerson.getHint() + "");
                return;
            }
            certification.legalPersonIdcard = legalPersonIdcard.getText() + "";
            if (KitCheck.isEmpty(certification.legalPersonIdcard)) {
                Toast.hint(legalPersonIdcard.getHint() + "");
                return;
            }
            certification.legalIdExpire = legalIdExpire.getText() + "";
            if (KitCheck.isEmpty(certification.legalIdExpire)) {
                Toast.hint(legalIdExpire.getHint() + "");
                return;
            }
            certification.contactName = contactName.getText() + "";
            if (KitCheck.isEmpty(certification.contactName)) {
                Toast.hint(contactName.getHint() + "");
                return;
            }
            certification.contactMobile = contactMobile.getText() + "";
            if (KitCheck.isEmpty(certification.contactMobile)) {
                Toast.hint(contactMobile.getHint() + "");
                return;
            }
            // An empty value gets its hint first; only a non-empty number is checked with
            // KitCheck.isPhone.
            if (!KitCheck.isPhone(certification.contactMobile)) {
                Toast.hint("请输入有效的电话号码");
                return;
            }

            uiLoading();

            Api.self(WaiterAsk.class).certificationData(certification).enqueue(new abs.Callback<Abs<Certification>>() {
                @Override
                public void success(Abs<Certification> response) {
                    uiHide();
                    // The server's record replaces the local one, so the bank screen receives what
                    // the server returned.
                    KitIntent.get(getUI()).put("extra:item", certification = response.data()).activity(CertificationBankUI.class, 100);
                }

                @Override
                public void failure(int code, String text) {
                    uiHide();
                    Toast.error(text);
                }
            });
        }

    }

    @Override
    public void onBackClick() {
        Intent intent = new Intent();
        intent.putExtra("extra:item", certification);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the bank step. RESULT_OK passes up the chain and closes this screen;
        // otherwise the returned record is kept so its edits survive the return.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                certification = data.getParcelableExtra("extra:item");
            }
        }
    }
}
