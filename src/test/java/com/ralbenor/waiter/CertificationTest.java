/*
 * Runs the certification flow under Robolectric against the Host test server. Every test but the
 * last signs in a fresh mobile and pays for a package, then clicks, types, answers pickers and
 * feeds back activity results as a user would. Each step toasts its first missing field, saves,
 * starts the next step with the Certification under "extra:item", and closes once that step
 * reports back. click and pickerOk idle the main looper so posted work runs. settle and Host.await
 * poll until work that finishes later is done.
 */
package com.ralbenor.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.Api;
import abs.sqlite.query.From;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralbenor.waiter.data.Area;
import com.ralbenor.waiter.data.BankSub;
import com.ralbenor.waiter.data.Certification;
import com.ralbenor.waiter.ui.CertificationBankUI;
import com.ralbenor.waiter.ui.CertificationCompanyUI;
import com.ralbenor.waiter.ui.CertificationLegalUI;
import com.ralbenor.waiter.ui.CertificationPhotoUI;
import com.ralbenor.waiter.ui.CertificationStateUI;
import com.ralbenor.waiter.ui.MainUI;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CertificationTest {

    /**
     * These three permissions are denied in one case and granted in others, so picking can reach
     * the system picker.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * Mixed into each new mobile, so two users made in the same millisecond still differ.
     */
    private static int seq;

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Signs a new mobile in by SMS code, then buys a package that billing pays (paid, INIT). */
    private static void paidUser() throws Exception {
        // The number is 1397 plus seven digits from (time*10 + seq) mod 10^7, zero padded; e.g.
        // time 123 and seq 2 give 1232, so the mobile is 13970001232.
        String mobile = String.format("1397%07d", (System.currentTimeMillis() * 10 + seq++) % 10000000);
        WaiterAsk.Ask ask = Api.ask(WaiterAsk.class);
        Host.signInByCode(mobile);
        Host.call(ask.renewalpay("99", "1", "P1", "车店小二月度版", "1个月", "99", "1"));
        // The test stops here unless the server reports that it paid this mobile's purchase.
        assertTrue(Host.SERVER.payPurchase(mobile));
    }

    /** What the photo, company and legal steps have saved (photos at a URL the server never gave), as handed on. */
    private static Certification saved() throws Exception {
        Certification c = new Certification();
        c.legalPersonIdcardPositive = c.legalPersonIdcardBack = c.legalPic = "http://127.0.0.1/none.jpg";
        c.openingPermitPic = c.storePic = c.storeInnerPic = c.legalPic;
        c.enterpriseName = "明远汽车服务有限公司";
        c.enterpriseSortName = "明远汽修";
        c.openingPermit = "110105000123456";
        c.legalIdExpiredTime = c.legalIdExpire = "2030-06-30";
        c.enterpriseAddress = "朝阳路1号";
        // Province and city codes joined by a comma, the same value the company step stores after
        // picking 北京市,北京市.
        c.enterpriseAreaId = "110000,110100";
        c.servicePhone = c.contactMobile = "13912345678";
        c.legalPerson = c.contactName = "钱明";
        c.legalPersonIdcard = "11010519491231002X";
        // c never sets id, and later checks on item.id rely on the saved copy the server returns.
        return Host.call(Api.self(WaiterAsk.class).certificationData(c)).data;
    }

    private static <T extends Activity> T open(Class<T> screen, Certification item) {
        // Each step screen reads its Certification from "extra:item".
        return Host.start(new Intent(Host.app(), screen).putExtra("extra:item", item));
    }

    /** Waits until the screen's request is answered (its loading view gone). */
    private static void settle(Activity ui) {
        // abs_load is the screen's loading view; once it is hidden, the request that the last
        // action started has been answered.
        Host.await(() -> ui.findViewById(R.id.abs_load).getVisibility() != View.VISIBLE);
    }

    private static void click(Activity ui, int id) {
        ui.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread (toasts, dialogs, started screens)
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    private static void type(Activity ui, int id, String text) {
        ((TextView) ui.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so each check must follow the action that raised it.
     */
    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a picker to show, sets the date on a date picker or the given rows on an option picker and presses OK. */
    private static void pickerOk(int... rows) {
        // The picker opens as an alert dialog, possibly only after the click's work completes, so
        // the test waits for one to be showing.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based, so month 5 is June and the field reads 2030-06-30.
        if (shadowOf(dialog).getView() instanceof DatePicker) {
            ((DatePicker) shadowOf(dialog).getView()).updateDate(2030, 5, 30);
        }
        // Each child of the dialog's view is one NumberPicker column, and rows[i] is the index
        // chosen on column i; e.g. pickerOk(1) on the bank picker gives 中国农业银行. With no rows,
        // every column keeps its first entry.
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(i)).setValue(rows[i]);
        }
        // The positive button delivers the choice, and idling then runs the screen's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the system picker: the image the user picks comes back as a content Uri of the app's FileProvider. */
    private static void pick(Activity ui, BufferedImage image) throws Exception {
        // The screen must have asked for content with ACTION_GET_CONTENT; this also takes that
        // intent off the started queue.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        File file = File.createTempFile("picked", ".png", Host.app().getCacheDir());
        ImageIO.write(image, "png", file);
        // Tools.getUriToFilePath recognises this authority and maps the Uri back to this very file
        // through the provider's paths instead of copying it.
        Uri uri = FileProvider.getUriForFile(Host.app(), "com.ralbenor.waiter.fileProvider", file);
        // Answering the intent the screen started delivers the result under the request code that
        // screen used.
        shadowOf(ui).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A card photo whose number is printed as a QR code. */
    private static BufferedImage card(String number) throws Exception {
        // The bank step is expected to read this number back into the account field.
        BitMatrix m = new QRCodeWriter().encode(number, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // i runs over the pixels row by row, with x = i % 240 and y = i / 240; e.g. i = 481 is x
        // 1, y 2. Set modules are black and the rest white.
        for (int i = 0; i < 240 * 240; i++) {
            image.setRGB(i % 240, i / 240, m.get(i % 240, i / 240) ? 0 : 0xFFFFFF);
        }
        return image;
    }

    private static Intent started() {
        // Each call takes the next started intent off the queue, so two calls return different
        // intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void photosAreUploadedAsPickedSavedOnNextAndFilledFromTheAccountLater() throws Exception {
        paidUser();
        CertificationPhotoUI ui = Host.start(new Intent(Host.app(), CertificationPhotoUI.class));
        settle(ui);
        // With no photo yet, Next names the first slot, the ID portrait side.
        click(ui, R.id.certification_next);
        assertToast("请上传身份证人像面");

        click(ui, R.id.legal_person_idcard_positive);
        // A slot click first asks for permissions under request code 101.
        assertEquals(101, shadowOf(ui).getLastRequestedPermission().requestCode);
        // One denied permission out of three is enough for the refusal toast.
        ui.onRequestPermissionsResult(101, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertToast("未授权");

        // Once granted, later slot clicks go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] slots = {R.id.legal_person_idcard_positive, R.id.legal_person_idcard_back, R.id.legal_pic,
                R.id.opening_permit_pic, R.id.store_pic, R.id.store_inner_pic};
        for (int slot : slots) {
            // With all slots but the last filled, Next names the one still missing.
            if (slot == R.id.store_inner_pic) {
                click(ui, R.id.certification_next);
                assertToast("请上传门店内景照");
            }
            click(ui, slot);
            pick(ui, new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB));
            ImageView shown = ui.findViewById(slot);
            // The image shows once the pick is handled, which can be after the looper idles.
            Host.await(() -> shown.getDrawable() != null);
        }
        click(ui, R.id.certification_next);
        settle(ui);
        Intent company = started();
        Certification item = company.getParcelableExtra("extra:item");
        assertEquals(CertificationCompanyUI.class.getName(), company.getComponent().getClassName());
        // The URL points under the test server's files path, so the photo was uploaded rather than
        // kept as a local path.
        assertTrue(item.storeInnerPic.startsWith(Host.SERVER.url() + "files/"));
        // The company step finishing with RESULT_OK closes the photo step too.
        shadowOf(ui).receiveResult(company, Activity.RESULT_OK, null);
        assertTrue(ui.isFinishing());

        // A new photo screen fills its slots from the account, and Next hands on the same URL with
        // no new pick.
        CertificationPhotoUI again = Host.start(new Intent(Host.app(), CertificationPhotoUI.class));
        settle(again);
        Host.await(() -> ((ImageView) again.findViewById(R.id.store_inner_pic)).getDrawable() != null);
        click(again, R.id.certification_next);
        settle(again);
        assertEquals(item.storeInnerPic, started().<Certification>getParcelableExtra("extra:item").storeInnerPic);
    }

    @Test
    public void companyNamesEachEmptyFieldPicksDateAndAreaSavesAndHandsBackOnBack() throws Exception {
        paidUser();
        CertificationCompanyUI ui = open(CertificationCompanyUI.class, new Certification());
        // On an empty item, the first missing field is the company name.
        click(ui, R.id.certification_next);
        assertToast("请输入企业名称");
        type(ui, R.id.enterprise_name, "明远汽车服务有限公司");
        type(ui, R.id.enterprise_sort_name, "明远汽修");
        type(ui, R.id.opening_permit, "110105000123456");
        // With the three text fields filled, the licence validity date is the first missing item.
        click(ui, R.id.certification_next);
        assertToast("请选择营业执照有效期");
        click(ui, R.id.legal_id_expired_time);
        pickerOk();
        assertEquals("2030-06-30", text(ui, R.id.legal_id_expired_time));
        type(ui, R.id.enterprise_address, "朝阳路1号");
        click(ui, R.id.certification_next);
        assertToast("请选择所在地区");
        click(ui, R.id.enterprise_area);
        // The default rows give the first province and city, 北京市,北京市, which is stored as
        // 110000,110100.
        pickerOk();
        assertEquals("北京市,北京市", text(ui, R.id.enterprise_area));
        // A five-digit number fails the phone check.
        type(ui, R.id.service_phone, "12345");
        click(ui, R.id.certification_next);
        assertToast("请输入有效的电话号码");
        type(ui, R.id.service_phone, "13912345678");
        click(ui, R.id.certification_next);
        settle(ui);

        Intent legal = started();
        Certification item = legal.getParcelableExtra("extra:item");
        assertEquals(CertificationLegalUI.class.getName(), legal.getComponent().getClassName());
        assertEquals("110000,110100", item.enterpriseAreaId);
        assertEquals("2030-06-30", item.legalIdExpiredTime);

        item.legalPerson = "钱明";
        // The legal step comes back cancelled but carries its edits, and Back then returns that
        // updated item with RESULT_CANCELED.
        shadowOf(ui).receiveResult(legal, Activity.RESULT_CANCELED, new Intent().putExtra("extra:item", item));
        ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ui).getResultCode());
        assertEquals("钱明", shadowOf(ui).getResultIntent().<Certification>getParcelableExtra("extra:item").legalPerson);
    }

    @Test
    public void legalPersonIsCheckedSavedAndTheStepClosesWhenTheBankStepIsDone() throws Exception {
        paidUser();
        CertificationLegalUI ui = open(CertificationLegalUI.class, new Certification());
        click(ui, R.id.certification_next);
        assertToast("请输入法人姓名");
        type(ui, R.id.legal_person, "钱明");
        type(ui, R.id.legal_person_idcard, "11010519491231002X");
        click(ui, R.id.legal_id_expire);
        // Sets the legal ID expiry to 2030-06-30, which the bank step then receives.
        pickerOk();
        type(ui, R.id.contact_name, "钱明");
        type(ui, R.id.contact_mobile, "13912345678");
        click(ui, R.id.certification_next);
        settle(ui);

        Intent bank = started();
        assertEquals(CertificationBankUI.class.getName(), bank.getComponent().getClassName());
        assertEquals("2030-06-30", bank.<Certification>getParcelableExtra("extra:item").legalIdExpire);
        // The bank step's RESULT_OK closes this step with RESULT_OK as well, passing success back
        // up the chain.
        shadowOf(ui).receiveResult(bank, Activity.RESULT_OK, null);
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
    }

    @Test
    public void bankAccountIsPickedReadFromACardPhotoAndSubmittedForReview() throws Exception {
        paidUser();
        Certification item = saved();
        open(CertificationCompanyUI.class, item);             // the company step stores the areas
        // Area.list reads the local table; waiting for rows keeps the bank area picker from
        // opening empty.
        Host.await(() -> !Area.list().isEmpty());
        CertificationBankUI ui = open(CertificationBankUI.class, item);
        // The legal person comes prefilled from the saved item.
        assertEquals("钱明", text(ui, R.id.legal_person));
        click(ui, R.id.certification_done);
        assertToast("请选择银行类型");

        click(ui, R.id.bank_code);
        pickerOk();
        assertEquals("中国工商银行", text(ui, R.id.bank_code));
        // A branch can't be chosen before the area is set.
        click(ui, R.id.open_branch);
        assertToast("请选择开户地区");
        click(ui, R.id.bank_area);
        pickerOk();
        assertEquals("北京市", text(ui, R.id.bank_area));
        // Branches of bank code 102 appear in the local BankSub table some time after the bank and
        // area are set, so the test waits before opening the branch picker.
        Host.await(() -> !BankSub.list(From.where(BankSub.BANK_CODE + "=?", "102")).isEmpty());
        click(ui, R.id.open_branch);
        pickerOk();
        assertEquals("中国工商银行北京王府井支行", text(ui, R.id.open_branch));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The OCR button goes through the same picker, and the picked card photo is the QR image
        // carrying the number.
        click(ui, R.id.accoount_ocr);
        pick(ui, card("6222020000123456782"));
        Host.await(() -> text(ui, R.id.account).length() > 0);
        assertEquals("6222020000123456782", text(ui, R.id.account));

        click(ui, R.id.certification_done);
        settle(ui);
        Intent state = started();
        assertEquals(CertificationStateUI.class.getName(), state.getComponent().getClassName());
        // The state screen is opened for this certification's id, and the bank step closes with
        // RESULT_OK.
        assertEquals(item.id, state.getStringExtra("extra:id"));
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
    }

    @Test
    public void anotherBankEmptiesTheBranchAndOffersItsOwnBranches() throws Exception {
        paidUser();
        Certification item = saved();
        open(CertificationCompanyUI.class, item);
        Host.await(() -> !Area.list().isEmpty());
        CertificationBankUI ui = open(CertificationBankUI.class, item);
        click(ui, R.id.bank_code);
        // Row 1 of the bank picker is 中国农业银行, and row 3 of the area picker below is 广州市.
        pickerOk(1);
        click(ui, R.id.bank_area);
        pickerOk(3);
        assertEquals("中国农业银行 广州市", text(ui, R.id.bank_code) + " " + text(ui, R.id.bank_area));
        Host.await(() -> !BankSub.list(From.where(BankSub.BANK_CODE + "=?", "103")).isEmpty());
        click(ui, R.id.open_branch);
        pickerOk();
        assertEquals("中国农业银行广州天河支行", text(ui, R.id.open_branch));

        // Choosing another bank must drop the branch picked for the old one.
        click(ui, R.id.bank_code);
        pickerOk(3);
        assertEquals("中国建设银行", text(ui, R.id.bank_code));
        assertEquals("", text(ui, R.id.open_branch));
        click(ui, R.id.certification_done);
        // With the branch empty again, Done names it as missing.
        assertToast("请选择开户支行");
        // The new bank, code 105, gets its own branch list, which the test waits for before
        // picking.
        Host.await(() -> !BankSub.list(From.where(BankSub.BANK_CODE + "=?", "105")).isEmpty());
        click(ui, R.id.open_branch);
        pickerOk();
        assertEquals("中国建设银行广州越秀支行", text(ui, R.id.open_branch));
        type(ui, R.id.account, "6217000000123456789");
        click(ui, R.id.certification_done);
        settle(ui);
        assertEquals(CertificationStateUI.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void reviewShowsInReviewThenTheFailureReasonAndSendsBackToPhotos() throws Exception {
        paidUser();
        Certification item = saved();
        // These are the bank fields the bank step would set; openBranch holds a branch code rather
        // than its name.
        item.bankCode = "102";
        item.bankCity = "北京市";
        item.openBranch = "102100099996";
        item.account = "6222020000123456782";
        Host.call(Api.self(WaiterAsk.class).certificationData(item));
        // Submitting puts the certification into review, so the state screen opens showing it in
        // review.
        Host.call(((WaiterAsk.Ask) Api.ask(WaiterAsk.class)).certificationSubmit("1"));

        CertificationStateUI ui = Host.start(new Intent(Host.app(), CertificationStateUI.class)
                .putExtra("extra:item", 0).putExtra("extra:id", item.id));
        settle(ui);
        assertEquals("认证审核中，请耐心等待！", text(ui, R.id.certification_state));
        // Pressing the button reloads, and this time the state comes back as failed, with its
        // reason in the remark.
        click(ui, R.id.certification_button);
        settle(ui);
        assertEquals("认证审核失败！", text(ui, R.id.certification_state));
        assertTrue(text(ui, R.id.certification_remark).startsWith("认证审核失败原因\n身份证人像面无效"));
        // After a failure the button goes back to the photo step and closes this screen.
        click(ui, R.id.certification_button);
        assertTrue(Host.next() instanceof CertificationPhotoUI);
        assertTrue(ui.isFinishing());
    }

    @Test
    public void aPassedReviewGoesOnToTheMainScreen() throws Exception {
        // Signs in a fixed account whose certification M1 shows as passed, so no purchase is
        // needed.
        Host.call(Api.self(WaiterAsk.class).signIn("1", "13800000001", "waiter01"));
        CertificationStateUI ui = Host.start(new Intent(Host.app(), CertificationStateUI.class)
                .putExtra("extra:item", 0).putExtra("extra:id", "M1"));
        settle(ui);
        assertEquals("恭喜您，认证审核成功！", text(ui, R.id.certification_state));
        click(ui, R.id.certification_button);
        settle(ui);
        // After a pass, the button leads on to MainUI.
        assertTrue(Host.next() instanceof MainUI);
    }
}
