/*
 * Collects a certification's bank account details (bank type, opening area, branch and account
 * number), then saves and submits them. The Certification parcel from the launching intent is
 * shared state: every picker listener and the submit path edit it in place. Bank and branch lists
 * are read from local tables. When a table is empty, a server fetch writes into it. Picking a new
 * bank or area clears the chosen branch and the cached branch list. Submitting saves the data
 * first, then sends the submit request, and only then opens CertificationStateUI and finishes with
 * RESULT_OK; back returns the unsaved parcel instead.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.kit.KitLog;
import abs.sqlite.query.From;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Area;
import com.ralbenor.waiter.data.Bank;
import com.ralbenor.waiter.data.BankSub;
import com.ralbenor.waiter.data.Certification;
import com.ralbenor.waiter.data.OcrBank;
import com.ralbenor.waiter.tools.MatisseTools;
import com.ralbenor.waiter.tools.Tools;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhihu.matisse.Matisse;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.util.ArrayList;
import java.util.List;

public class CertificationBankUI extends AbsUI {
    @BindView(R.id.legal_person)
    TextView legalPerson;
    @BindView(R.id.legal_person_idcard)
    TextView legalPersonIdcard;
    @BindView(R.id.bank_code)
    TextView bankCode;
    @BindView(R.id.bank_area)
    TextView bankArea;
    @BindView(R.id.open_branch)
    TextView openBranch;
    @BindView(R.id.account)
    EditText account;

    /**
     * The bank and area pickers are built on first use and then reused; the branch picker is built
     * in bindUIValue and refilled each time it is shown.
     */
    private OptionsPickerView bankPicker;
    private OptionsPickerView areaPicker;
    private OptionsPickerView bankSubPicker;

    /**
     * Branches last loaded for the current bank; null or empty means showBankSub must reload them,
     * and the bank and area listeners set it to null.
     */
    private List<BankSub> bankSubs;

    /**
     * Parcel received under extra:item; every selection writes straight into it, and it is both
     * submitted and returned on back.
     */
    private Certification certification;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder.title("银行账户信息").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_certification_bank;
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The caller must pass a Certification under extra:item; without one, the next line throws
        // a NullPointerException.
        certification = getIntent().getParcelableExtra("extra:item");
        legalPerson.setText(certification.legalPerson);
        legalPersonIdcard.setText(certification.legalPersonIdcard);
        if (!KitCheck.isEmpty(certification.bankCode)) {
            // Shows the saved bank code as its name from the local Bank table; if the code isn't
            // stored there, the label keeps its layout default.
            Bank bank = Bank.get(From.where(Bank.CODE + "=?", From.args(certification.bankCode)));
            if (bank != null) {
                bankCode.setText(bank.name);
            }
        }
        if (!KitCheck.isEmpty(certification.openBranch)) {
            BankSub bankSub = BankSub.get(From.where(BankSub.SUB_CODE + "=?", From.args(certification.openBranch)));
            if (bankSub != null) {
                openBranch.setText(bankSub.subName);
            }
        }
        // The area label shows the stored city text directly, with no table lookup.
        bankArea.setText(certification.bankCity);
        account.setText(certification.account);
        // This listener reads bankSubs at selection time, so position1 indexes whatever list
        // showBankSub last put into the picker.
        bankSubPicker = Tools.options(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position1, int position2, int position3, View view) {
                BankSub bankSub = bankSubs.get(position1);
                certification.openBranch = bankSub.subCode;
                openBranch.setText(bankSub.subName);
            }
        }).setTitleText("开户行").build();
    }

    @OnClick({R.id.bank_code, R.id.bank_area, R.id.open_branch, R.id.certification_done})
    @Instrumented
    void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.bank_code) {
            // Uses the locally stored banks when present; only an empty table triggers a server
            // fetch, which opens the picker itself once it returns.
            List<Bank> banks = Bank.list();
            if (KitCheck.isEmpty(banks)) {
                initBank(true);
            } else {
                showBank(banks);
            }
        } else if (view.getId() == R.id.bank_area) {
            showArea();
        } else if (view.getId() == R.id.open_branch) {
            // Branches depend on bank, province and city, so the branch picker opens only when all
            // three are set; the checks run in that order and hint at the first gap.
            if (KitCheck.isEmpty(certification.bankCode)) {
                Toast.hint("请选择银行类型");
            } else if (KitCheck.isEmpty(certification.bankProvince) || KitCheck.isEmpty(certification.bankCity)) {
                Toast.hint("请选择开户地区");
            } else {
                showBankSub(true);
            }
        } else {
            // Validation runs bank, branch, account in that order and stops at the first empty
            // one; that view's hint becomes the message, and + "" turns it into a String.
            if (KitCheck.isEmpty(certification.bankCode)) {
                Toast.hint(bankCode.getHint() + "");
                return;
            }

            if (KitCheck.isEmpty(certification.openBranch)) {
                Toast.hint(openBranch.getHint() + "");
                return;
            }

            // The typed account is copied into the parcel before the check, so an empty field
            // fails here even if an earlier value was stored.
            certification.account = account.getText() + "";
            if (KitCheck.isEmpty(certification.account)) {
                Toast.hint(account.getHint() + "");
                return;
            }
            // Account holder name and settIdNo are always copied from the legal person, so they
            // cannot differ from them.
            certification.accountName = certification.legalPerson;
            certification.settIdNo = certification.legalPersonIdcard;

            // The loading state stays up across both requests; every failure path hides it.
            uiLoading();
            // The data is saved first, and the submit request follows only a successful save.
            Api.self(WaiterAsk.class).certificationData(certification).enqueue(new Callback<Abs<Certification>>() {
                @Override
                public void success(Abs<Certification> result) {
                    certificationSubmit();
                }

                @Override
                public void failure(int state, String message) {
                    uiHide();
                    Toast.error(message);
                }
            });
        }
    }

    public void certificationSubmit() {
        // On success, the state screen is started before this one finishes, and RESULT_OK tells
        // the caller the submission went through; a failure only hides loading and shows the
        // message.
        Api.ask(WaiterAsk.class).certificationSubmit("1").enqueue(new Callback<Abs>() {
            @Override
            public void success(Abs result) {
                uiHide();
                KitIntent.get(getUI()).put("extra:item", "0").put("extra:id", certification.id).activity(CertificationStateUI.class);
                setResult(RESULT_OK);
                getUI().finish();
            }

            @Override
            public void failure(int state, String message) {
                uiHide();
                Toast.error(message);
            }
        });
    }

    /**
     * With show true (a user tap), the fetched banks are stored and the picker opens, and a
     * failure is toasted; with false, the banks are only stored and nothing is shown.
     */
    public void initBank(final boolean show) {
        Api.self(WaiterAsk.class).banks(new Callback<List<Bank>>() {
            @Override
            public void success(List<Bank> banks) {
                // Storing the banks lets later taps find them in Bank.list() and skip this fetch.
                Bank.insert(banks, "");
                if (show) {
                    showBank(banks);
                }
            }

            @Override
            public void failure(int state, String message) {
                if (show) {
                    Toast.error(message);
                }
            }
        });
    }

    public void showBank(final List<Bank> banks) {
        // The picker and its captured list are fixed on the first call; later calls ignore the
        // list passed in and show the first one again.
        if (bankPicker == null) {
            bankPicker = Tools.options(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int position1, int position2, int position3, View view) {
                    Bank bank = banks.get(position1);
                    certification.bankCode = bank.code;
                    bankCode.setText(bank.name);
                    // A new bank makes cached branches and the chosen branch stale, so they are
                    // dropped and refreshed without showing errors.
                    initBankSub(false);
                    bankSubs = null;
                    certification.openBranch = null;
                    openBranch.setText("");
                }
            }).setTitleText("银行类别").build();
            bankPicker.setPicker(banks);
        }
        bankPicker.show();
        // Hides the keyboard the account field may have raised, so it does not cover the picker.
        Tools.hideSoftInput(account);
    }

    public void showArea() {
        if (areaPicker == null) {
            // Builds the second picker level from each top area's childs.
            final List<Area> options1Items = Area.list();
            // Level two holds one child list per top area, in the same order; for example,
            // options1 = 2 and options2 = 0 selects the first child of the third top area.
            final List<List<Area>> options2Items = new ArrayList<>();
            for (int i = 0; i < options1Items.size(); i++) {
                List<Area> childs = new ArrayList<>();
                for (int j = 0; j < options1Items.get(i).childs.size(); j++) {
                    childs.add(options1Items.get(i).childs.get(j));
                }
                options2Items.add(childs);
            }
            areaPicker = Tools.options(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    Area city = options2Items.get(options1).get(options2);
                    // Province and city are stored as their picker text, while the label shows the
                    // city's name.
                    certification.bankProvince = options1Items.get(options1).getPickerViewText();
                    certification.bankCity = city.getPickerViewText();
                    bankArea.setText(city.name);
                    // Same reset as after a bank change: the branch must be chosen again for the
                    // new area.
                    initBankSub(false);
                    bankSubs = null;
                    certification.openBranch = null;
                    openBranch.setText("");
                }
            }).setTitleText("开户地区").build();
            areaPicker.setPicker(options1Items, options2Items);
        }
        areaPicker.show();
        Tools.hideSoftInput(account);
    }

    public void initBankSub(final boolean show) {
        // Does nothing until bank, province and city are all set, since the request needs all
        // three.
        if (!KitCheck.isEmpty(certification.bankCode) && !KitCheck.isEmpty(certification.bankProvince) && !KitCheck.isEmpty(certification.bankCity)) {
            Api.self(WaiterAsk.class).bankSubs(certification.bankCode, certification.bankProvince, certification.bankCity, new Callback<List<BankSub>>() {
                @Override
                public void success(List<BankSub> bankSubs) {
                    // Stores the fetched branches locally under the same BANK_CODE condition that
                    // showBankSub queries; the in-memory list and picker are not touched here, so
                    // the branches appear on a later tap.
                    BankSub.insert(bankSubs, BankSub.BANK_CODE + "=?", From.args(certification.bankCode));
                }

                @Override
                public void failure(int state, String message) {
                    // show only decides whether an error is toasted.
                    if (show) {
                        Toast.error(message);
                    }
                }
            });
        }
    }

    public void showBankSub(boolean show) {
        // The in-memory list is loaded only while empty; a new bank or area empties it.
        if (KitCheck.isEmpty(bankSubs)) {
            bankSubs = BankSub.list(From.where(BankSub.BANK_CODE + "=?", certification.bankCode));
            if (KitCheck.isEmpty(bankSubs)) {
                initBankSub(show);
                return;
            }
        }
        // With show false, the method only fills bankSubs from the table.
        if (show) {
            bankSubPicker.setPicker(bankSubs);
            bankSubPicker.show();
            Tools.hideSoftInput(account);
        }
    }

    @Override
    public void onBackClick() {
        // Back hands the partly edited certification to the caller with RESULT_CANCELED, without
        // saving it.
        Intent intent = new Intent();
        intent.putExtra("extra:item", certification);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back takes the same path as the toolbar back; returning true keeps the default
        // handling from finishing without the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.accoount_ocr)
    void ocr(View view) {
        // Request code 100 here is the one onActivityResult checks.
        MatisseTools.selectAlbum(this, 1, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Only the first selected image is used.
            Uri uri = Matisse.obtainResult(data).get(0);
            String path = Tools.getUriToFilePath(this, "com.ralbenor.waiter.fileProvider", uri);

            // The picked image is compressed with default options before upload; a failure shows a
            // toast and logs the cause.
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    if (isSuccess) {
                        uploadPic(outfile);
                    } else {
                        Toast.error("压缩失败");
                        KitLog.e("mingming---压缩失败" + t.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 上传图片
     */
    public void uploadPic(final String path) {
        // The recognised card number only fills the account field; it reaches the parcel when the
        // user submits.
        Api.self(WaiterAsk.class).ocrBank(path).enqueue(new Callback<Abs<OcrBank>>() {
            @Override
            public void success(Abs<OcrBank> result) {
                account.setText(result.data().cardNum);
            }

            @Override
            public void failure(int state, String message) {
                Toast.error(message);
            }
        });
    }
}
