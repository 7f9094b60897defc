/*
 * Robolectric tests walk a signed-in user from referee sign-up through buying a package and
 * applying a coupon, using Host to start screens, wait on conditions and take the next started
 * activity. Each test signs in its own phone number, so the accounts of different tests stay
 * apart. The WeChat pay result is steered through the static WXAPIFactory.payErrCode: tests that
 * want a successful payment set ERR_OK, and tearDown puts back the cancel that the other tests
 * rely on. Helpers open a screen with a Sign, pick a package row, click and wait, and render a QR
 * bitmap for the coupon scanner.
 */
package com.ralbenor.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.Api;
import abs.kit.KitSystem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralbenor.waiter.data.Sign;
import com.ralbenor.waiter.ui.BarcodeScannerUI;
import com.ralbenor.waiter.ui.CertificationPhotoUI;
import com.ralbenor.waiter.ui.RefereesUI;
import com.ralbenor.waiter.ui.RenewalUI;
import com.ralbenor.waiter.ui.WebUI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: referee sign-up, buying the package with WeChat pay, the coupon scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the package list under ui_renewal's fixed rows
public class RenewalTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @After
    public void tearDown() {
        // payErrCode is static, so without this reset a test that set ERR_OK would let a later
        // test such as unpaidWeChatPayShowsTheFailureAndStays see a successful payment.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    }

    private static <T extends Activity> T open(Class<T> screen, Sign sign) {
        // The screens under test read the signed-in user from the "extra:item" extra, which is the
        // same key the sign-in flow fills with a Sign.
        return Host.start(new Intent(Host.app(), screen).putExtra("extra:item", sign));
    }

    private static void toast(String text) {
        // String.valueOf turns a missing toast (null) into "null", so the check stays false
        // instead of throwing while nothing has been shown yet.
        Host.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    private static void click(Activity ui, int id) {
        // The await's condition is always true, so it is there only to let the click's follow-up
        // work settle before the caller reads any views.
        ui.findViewById(id).performClick();
        Host.await(() -> true);
    }

    /** RenewalUI with its packages listed and the n-th one chosen. */
    private static RenewalUI choose(Sign sign, int n) {
        RenewalUI ui = open(RenewalUI.class, sign);
        RecyclerView list = ui.findViewById(R.id.pay_renewal);
        // The package list fills asynchronously, and this test suite expects exactly three
        // packages, so rows are clicked only once all three exist.
        Host.await(() -> list.getChildCount() == 3);
        list.getChildAt(n).performClick();
        Host.await(() -> true);
        return ui;
    }

    @Test
    public void refereeSignUpOpensRenewal() throws Exception {
        Sign sign = Host.signInByCode("13940000001");
        // A fresh code sign-in comes back with role 0, the state that leads to the referee screen
        // in the sign-in flow.
        assertEquals(0, sign.role);
        RefereesUI ui = open(RefereesUI.class, sign);
        ((EditText) ui.findViewById(R.id.sign_referees_code)).setText("13800000001");
        click(ui, R.id.sign_referees_validation);
        Host.await(() -> ui.findViewById(R.id.sign_referees_user_layout).isShown());
        // The referee's name and phone are filled only after the validation lookup succeeds, and
        // only then does the next button become enabled.
        assertEquals("王店长", text(ui, R.id.sign_referees_user_name));
        assertEquals("电话：13800000001", text(ui, R.id.sign_referees_user_phone));
        assertTrue(ui.findViewById(R.id.sign_next).isEnabled());

        click(ui, R.id.sign_next);
        // A one-element array lets the lambda store the screen it found, because a lambda cannot
        // assign to a local variable.
        RenewalUI[] next = new RenewalUI[1];
        Host.await(() -> (next[0] = Host.next()) != null);
        // The referee screen closes itself once it has moved on, so Back does not return to it.
        assertTrue(ui.isFinishing());
        assertEquals("用户0001", text(next[0], R.id.sign_user_name));
    }

    @Test
    public void unknownRefereeIsRefusedAndNextStaysOff() throws Exception {
        RefereesUI ui = open(RefereesUI.class, Host.signInByCode("13940000002"));
        ((EditText) ui.findViewById(R.id.sign_referees_code)).setText("13800009999");
        click(ui, R.id.sign_referees_validation);
        toast("推荐人不存在，请核对手机号");
        assertFalse(ui.findViewById(R.id.sign_referees_user_layout).isShown());
        // Next stays disabled after a failed lookup, and the forced click that follows must start
        // no screen.
        assertFalse(ui.findViewById(R.id.sign_next).isEnabled());
        click(ui, R.id.sign_next);
        assertNull(Host.next());
    }

    @Test
    public void packagesAreSelectableOneAtATimeWithTheNewcomerCoupon() throws Exception {
        Sign sign = Host.signInByCode("13940000003");
        RenewalUI ui = open(RenewalUI.class, sign);
        RecyclerView list = ui.findViewById(R.id.pay_renewal);
        // Waiting on both the three rows and the coupon row means the newcomer coupon is in place
        // before the totals are read.
        Host.await(() -> list.getChildCount() == 3 && ui.findViewById(R.id.pay_coupons_layout).isShown());
        // Paying with no package chosen only shows a prompt.
        click(ui, R.id.pay_go);
        toast("请选择套餐");

        list.getChildAt(1).performClick();
        Host.await(() -> true);
        // With row 1 chosen, the money shown is net of the coupon line.
        assertEquals("449.00", text(ui, R.id.pay_money));
        assertEquals("-￥50.0", text(ui, R.id.pay_coupons));
        // Choosing row 0 replaces the earlier choice instead of adding to it: the total becomes
        // row 0's alone and row 1 loses its selected state.
        list.getChildAt(0).performClick();
        Host.await(() -> true);
        assertEquals("49.00", text(ui, R.id.pay_money));
        assertTrue(list.getChildAt(0).findViewById(R.id.item_content).isSelected());
        assertFalse(list.getChildAt(1).findViewById(R.id.item_content).isSelected());
    }

    @Test
    public void unpaidWeChatPayShowsTheFailureAndStays() throws Exception {
        RenewalUI ui = choose(Host.signInByCode("13940000004"), 0);
        click(ui, R.id.pay_go);
        // The pay request starts an activity; Host.next takes it off the started list, so the
        // later assertNull checks that nothing else was opened.
        Activity[] entry = new Activity[1];
        Host.await(() -> (entry[0] = Host.next()) != null);
        // payErrCode is still at the cancel set in tearDown, so the failure string is the expected
        // result.
        toast(Host.app().getString(R.string.abs_pay_failure));
        assertFalse(ui.isFinishing());
        assertNull(Host.next());
        // The server still reports accountState 0, so a cancelled payment did not activate the
        // account.
        assertEquals(0, Host.call(Api.ask(WaiterAsk.class).signInfo()).data.accountState);
    }

    @Test
    public void paidFirstPurchaseOpensCertification() throws Exception {
        RenewalUI ui = choose(Host.signInByCode("13940000005"), 0);
        // The success code must be set before the click, because the pay call reads it when it is
        // made.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
        click(ui, R.id.pay_go);
        // An activity only starts once the order exists, and only then can the server side mark
        // that purchase as paid.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(Host.SERVER.payPurchase("13940000005"));
        // This discards the pay activity, so the next Host.next sees the screen that follows a
        // confirmed payment.
        Host.next();
        toast("充值成功");
        Activity[] next = new Activity[1];
        Host.await(() -> (next[0] = Host.next()) != null);
        assertTrue(next[0] instanceof CertificationPhotoUI);
        assertTrue(ui.isFinishing());
    }

    @Test
    public void aPaymentTheAppMissedCountsOnTheNextPay() throws Exception {
        // WeChat took the money but the app only heard a cancel: the server answers the next order "already paid".
        RenewalUI ui = choose(Host.signInByCode("13940000009"), 0);
        click(ui, R.id.pay_go);
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The purchase is marked paid on the server while the client is still set to report a
        // cancel.
        Host.SERVER.payPurchase("13940000009");
        Host.next();
        toast(Host.app().getString(R.string.abs_pay_failure));
        // The second tap is made with payErrCode still at cancel, so its success can only come
        // from the server's answer.
        click(ui, R.id.pay_go);
        toast("充值成功");
        Activity[] next = new Activity[1];
        Host.await(() -> (next[0] = Host.next()) != null);
        assertTrue(next[0] instanceof CertificationPhotoUI);
    }

    @Test
    public void paidRenewalStoresTheRefreshedSign() throws Exception {
        // A member who bought a month before: the sign-in Sign carries an expiry date.
        Sign sign = Host.signInByCode("13940000006");
        // A first purchase is placed through the API and paid on the server, so that re-reading
        // the sign returns a member with an expiry time.
        Host.call(Api.ask(WaiterAsk.class).renewalpay("99.0", "1", "P1", "车店小二月度版", "1个月", "99.0", "1"));
        Host.SERVER.payPurchase("13940000006");
        sign = Host.call(Api.ask(WaiterAsk.class).signInfo()).data;
        RenewalUI ui = choose(sign, 0);
        // For a member with an expiry, the header shows that date in its limit line.
        assertEquals("车店小二将于" + sign.expirytime + "到期", text(ui, R.id.sign_user_limit));
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
        click(ui, R.id.pay_go);
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Host.SERVER.payPurchase("13940000006");
        Host.next();
        // Unlike a first purchase, a paid renewal just closes the screen: the final assertNull
        // shows that no certification screen follows.
        Host.await(ui::isFinishing);
        // expirytime is compared as text, so this check depends on a format where text order
        // matches date order.
        assertTrue(KitSystem.<Sign>sign().expirytime.compareTo(sign.expirytime) > 0);
        assertNull(Host.next());
    }

    @Test
    public void scannedCouponIsAppliedOnlyWithTheCamera() throws Exception {
        // Row 1 is the package that showed 449.00 with the 50 newcomer coupon in the selection
        // test.
        RenewalUI ui = choose(Host.signInByCode("13940000007"), 1);
        click(ui, R.id.pay_coupons_scan);
        // Tapping scan without the camera permission only asks for it, and the request is read
        // back so its code can be answered.
        ShadowActivity.PermissionsRequest asked = shadowOf(ui).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the system's permission dialog
        // A denial is fed back through the same callback the system would use, and it must open no
        // scanner.
        ui.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        toast("你拒绝了相机权限");
        assertNull(Host.next());

        // With the permission already granted, the scan tap opens the scanner straight away with
        // no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(ui, R.id.pay_coupons_scan);
        BarcodeScannerUI scanner = Host.next();
        // A blank frame holds no code, so onFrame returns false and the scanner stays open.
        assertFalse(scanner.onFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertTrue(scanner.onFrame(qr("/coupon/CP2018A")));
        assertTrue(scanner.isFinishing());
        // The scanner's result intent is handed to the renewal screen as an activity result, the
        // path a real return would take.
        shadowOf(ui).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The scanned coupon's 99.8 is applied instead of the newcomer 50: 449.00 + 50 = 499.00
        // before discount, and 499.00 - 99.80 = 399.20.
        Host.await(() -> "399.20".equals(text(ui, R.id.pay_money)));
        assertEquals("-￥99.8", text(ui, R.id.pay_coupons));
    }

    @Test
    public void agreementOpensTheWebPage() throws Exception {
        RenewalUI ui = open(RenewalUI.class, Host.signInByCode("13940000008"));
        click(ui, R.id.pay_agreement);
        // Opening the agreement must start WebUI with the agreement page's address in IN_URL.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebUI.class.getName(), web.getComponent().getClassName());
        assertEquals("https://service.example/api/agreement.html", web.getStringExtra(WebUI.IN_URL));
    }

    private static Bitmap qr(String text) throws Exception {
        // ZXing encodes the text into a 200x200 module matrix in which true marks a dark cell.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Each true cell becomes a black pixel and each false cell a white one, so the
                // scanner sees a plain black-on-white code.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }
}
