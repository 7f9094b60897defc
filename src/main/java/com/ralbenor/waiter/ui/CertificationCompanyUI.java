/*
 * Collects company details for a Certification record as one step in a chain of screens. The
 * record arrives in the launch intent and its fields are shown. next copies each view back into
 * it, checks the fields in order and posts the record with certificationData. On success the
 * server's record goes to CertificationLegalUI under request code 100, and that screen's result
 * either closes this one with RESULT_OK or hands back its edited record. Areas are prefetched at
 * start and fetched again on demand; both pickers are built on first tap and then reused.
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

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Area;
import com.ralbenor.waiter.data.Certification;
import com.ralbenor.waiter.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CertificationCompanyUI extends AbsUI {

    @BindView(R.id.enterprise_name)
    EditText enterpriseName;
    @BindView(R.id.enterprise_sort_name)
    EditText enterpriseSortName;
    @BindView(R.id.opening_permit)
    EditText openingPermit;
    @BindView(R.id.legal_id_expired_time)
    TextView legalIdExpiredTime;
    @BindView(R.id.enterprise_address)
    EditText enterpriseAddress;
    @BindView(R.id.enterprise_area)
    TextView enterpriseArea;
    @BindView(R.id.service_phone)
    EditText servicePhone;
    @BindView(R.id.certification_next)
    TextView certificationNext;

    /**
     * The record being edited. It is replaced from the intent at start, by the server response
     * after a submit, and by the record handed back when the next screen returns without
     * RESULT_OK. Views write into it only when next runs, except the area picker, which writes as
     * soon as a choice is made.
     */
    private Certification certification;

    /**
     * Both pickers stay null until first tapped and are then kept, so a later change to the area
     * list does not reach an already built optionsPicker.
     */
    private OptionsPickerView optionsPicker;
    private TimePickerView timePicker;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder title) {
        return title.title("企业信息").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_certification_company;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // "extra:item" is the key every screen here uses to pass the record forward and back.
        certification = getIntent().getParcelableExtra("extra:item");
        bindValue();
        // Prefetches silently: with isShow false, neither the picker nor an error toast appears.
        initArea(false);
    }

    /**
     * Requests the area tree and stores it with Area.insert before optionally showing it; choose
     * fetches again only when Area.list() comes back empty.
     */
    public void initArea(final boolean isShow) {
        Api.self(WaiterAsk.class).areas(new abs.Callback<List<Area>>() {
            @Override
            public void success(List<Area> data) {
                Area.insert(data, "");
                if (isShow) showArea(data);
            }

            @Override
            public void failure(int code, String text) {
                if (isShow) Toast.error(text);
            }
        });
    }

    /**
     * Fills the views straight from the record so a resumed draft shows its earlier values;
     * enterpriseArea shows the stored names, while enterpriseAreaId stays as received.
     */
    public void bindValue() {
        enterpriseName.setText(certification.enterpriseName);
        enterpriseSortName.setText(certification.enterpriseSortName);
        openingPermit.setText(certification.openingPermit);
        legalIdExpiredTime.setText(certification.legalIdExpiredTime);
        enterpriseAddress.setText(certification.enterpriseAddress);
        enterpriseArea.setText(certification.enterpriseArea);
        servicePhone.setText(certification.servicePhone);
    }

    /**
     * Both tappable fields share this handler, and the view id picks the branch.
     */
    @OnClick({R.id.legal_id_expired_time, R.id.enterprise_area})
    void choose(View view) {
        if (view.getId() == R.id.legal_id_expired_time) {
            // The six flags show the year, month and day columns and hide hour, minute and second;
            // the chosen date is written as yyyy-MM-dd text, which next later copies into the
            // record.
            if (timePicker == null) {
                timePicker = Tools.time(CertificationCompanyUI.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        legalIdExpiredTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                })
                        .setTitleText("营业执照有效期")
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .build();
            }
            timePicker.show();
            Tools.hideSoftInput(openingPermit);
        } else {
            List<Area> list = Area.list();
            // With no stored areas the list is fetched with isShow true, so the picker opens when
            // the request succeeds, or the error text is shown as a toast.
            if (KitCheck.isEmpty(list)) {
                initArea(true);
            } else {
                showArea(list);
            }
        }
    }

    /**
     * Builds two parallel levels: options1Items holds the top areas, and options2Items.get(i)
     * holds the childs of options1Items.get(i), so the two selected indexes address one pair. This
     * runs only on the first call; after that the areas argument is ignored.
     */
    public void showArea(final List<Area> areas) {
        if (optionsPicker == null) {
            final List<Area> options1Items = new ArrayList<>();
            options1Items.addAll(areas);
            final ArrayList<ArrayList<Area>> options2Items = new ArrayList<>();
            for (int i = 0; i < options1Items.size(); i++) {
                ArrayList<Area> childs = new ArrayList<>();
                for (int j = 0; j < options1Items.get(i).childs.size(); j++) {//该一级分类下的全部二级分类
                    childs.add(areas.get(i).childs.get(j));
                }
                options2Items.add(childs);
            }

            optionsPicker = Tools.options(CertificationCompanyUI.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Example: a top area with code 11 named X and a child with code 1101 named Y
                    // set province 11, city 1101, enterpriseAreaId "11,1101" and enterpriseArea
                    // "X,Y".
                    Area one = options1Items.get(options1);
                    Area two = options2Items.get(options1).get(options2);
                    certification.province = one.code;
                    certification.city = two.code;
                    certification.enterpriseAreaId = certification.province + "," + certification.city;
                    certification.enterpriseArea = one.name + "," + two.name;
                    enterpriseArea.setText(certification.enterpriseArea);
                }
            })
                    .setTitleText("所在地")
                    .build();

            optionsPicker.setPicker(options1Items, options2Items);
        }
        optionsPicker.show();
        Tools.hideSoftInput(openingPermit);
    }

    @OnClick({R.id.certification_next})
    void next(View view) {
        // Appending "" turns the Editable into a String.
        certification.enterpriseName = enterpriseName.getText() + "";
        if (KitCheck.isEmpty(certification.enterpriseName)) {
            Toast.hint(enterpriseName.getHint() + "");
            return;
        }
        certification.enterpriseSortName = enterpriseSortName.getText() + "";
        if (KitCheck.isEmpty(certification.enterpriseSortName)) {
            Toast.hint(enterpriseSortName.getHint() + "");
            return;
        }
        certification.openingPermit = openingPermit.getText() + "";
        if (KitCheck.isEmpty(certification.openingPermit)) {
            Toast.hint(openingPermit.getHint() + "");
            return;
        }
        certification.legalIdExpiredTime = legalIdExpiredTime.getText() + "";
        if (KitCheck.isEmpty(certification.legalIdExpiredTime)) {
            Toast.hint(legalIdExpiredTime.getHint() + "");
            return;
        }
        certification.enterpriseAddress = enterpriseAddress.getText() + "";
        if (KitCheck.isEmpty(certification.enterpriseAddress)) {
            Toast.hint(enterpriseAddress.getHint() + "");
            return;
        }
        // Area is checked through enterpriseAreaId, which only the picker or the incoming record
        // sets, not through the displayed text.
        if (KitCheck.isEmpty(certification.enterpriseAreaId)) {
            Toast.hint(enterpriseArea.getHint() + "");
            return;
        }
        certification.servicePhone = servicePhone.getText() + "";
        if (KitCheck.isEmpty(certification.servicePhone)) {
            Toast.hint(servicePhone.getHint() + "");
            return;
        }
        // The empty check comes first so the hint shows; then the format is checked with
        // KitCheck.isPhone.
        if (!KitCheck.isPhone(certification.servicePhone)) {
            Toast.hint("请输入有效的电话号码");
            return;
        }

        // Both callbacks clear the loading state.
        uiLoading();

        Api.self(WaiterAsk.class).certificationData(certification).enqueue(new abs.Callback<Abs<Certification>>() {
            @Override
            public void success(Abs<Certification> response) {
                uiHide();
                // The response record replaces the local one before it is passed on, so values
                // filled in by the server travel to the next screen and come back on a cancel.
                KitIntent.get(getUI()).put("extra:item", certification = response.data()).activity(CertificationLegalUI.class, 100);
            }

            @Override
            public void failure(int code, String text) {
                uiHide();
                Toast.error(text);
            }
        });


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
        // The hardware back key takes the same path, and returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the CertificationLegalUI step. RESULT_OK from it ends the chain, so this
        // screen passes RESULT_OK up and closes; any other result brings that screen's record back
        // under "extra:item", so its edits survive the return.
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
