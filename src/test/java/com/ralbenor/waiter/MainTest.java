/*
 * Drives MainUI and the screens it opens under Robolectric against the shared server in Host,
 * checking the tabs, the version prompt, the banner, the profile rows, the avatar upload,
 * sign-out, the web page's back key and the QR code screen. Every test starts from Host.reset, and
 * most reach the screen through main(), which signs in by password only when KitSystem holds no
 * Sign and then starts MainUI. The static helpers click, texts, started, fragment and forResult
 * are package-visible, and OrdersTest reuses them. Answers from the network arrive later, so
 * anything that depends on them is waited for with Host.await instead of being read at once.
 */
package com.ralbenor.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.Api;
import abs.kit.KitEvent;
import abs.kit.KitSystem;
import abs.sqlite.query.From;
import abs.ui.AbsFM;
import abs.view.Prompt;
import abs.view.Version;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;


import com.ralbenor.waiter.data.Ad;
import com.ralbenor.waiter.data.Order;
import com.ralbenor.waiter.data.Sign;
import com.ralbenor.waiter.ui.HomeFM;
import com.ralbenor.waiter.ui.MainUI;
import com.ralbenor.waiter.ui.MineFM;
import com.ralbenor.waiter.ui.QrcodeUI;
import com.ralbenor.waiter.ui.RenewalUI;
import com.ralbenor.waiter.ui.ServiceProjectUI;
import com.ralbenor.waiter.ui.SettingUI;
import com.ralbenor.waiter.ui.SignInUI;
import com.ralbenor.waiter.ui.WebUI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen (issue 5): tabs, update check, home, messages, profile, settings, web page, QR code. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        // This must run before any screen starts, so that the new application does not meet
        // singletons still bound to the previous test's application.
        Host.reset();
    }

    /** A tap, then the frame ends (ButterKnife takes one click per frame). */
    static void click(Activity ui, int id) {
        ui.findViewById(id).performClick();
        // Idling runs the post that ButterKnife uses to re-enable clicks, so a second click in the
        // same test is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a dialog shows. */
    static String texts(View view) {
        // A TextView gives its text plus the separator even when the text is empty, unlike
        // Host.shows. Visibility is checked only for children, never for the view passed in.
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder out = new StringBuilder();
        // The instanceof test in the condition makes a plain View give an empty string. A dialog
        // holding a title and a hidden button gives "title | ".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Signs the seed boss in with his password and stores the Sign, as SignInUI does. */
    static Sign signIn() {
        // Host.call fails the test if the server refuses. Storing the Sign through KitSystem makes
        // the screens and main() see a signed-in user.
        Sign sign = Host.call(Api.self(WaiterAsk.class).signIn("1", "13800000001", "waiter01")).data();
        KitSystem.sign(sign);
        return sign;
    }

    /** A new member signed in by SMS code (the server makes a role-0 user), stored as SignInUI does. */
    static Sign signInNew(String mobile) {
        // Host.signInByCode first asks for a code, then signs in with the code the server recorded
        // for that mobile.
        Sign sign = Host.signInByCode(mobile);
        KitSystem.sign(sign);
        return sign;
    }

    static MainUI main() {
        // A test that signed in a new member keeps that member, because the password sign-in
        // happens only when no Sign is stored.
        if (KitSystem.sign() == null) signIn();
        // Host.start runs setup, so the views and tab fragments exist when it returns.
        return Host.start(new Intent(Host.app(), MainUI.class));
    }

    static <F extends Fragment> F fragment(MainUI ui, int container) {
        // The cast is unchecked. A fragment of another type only fails where the caller assigns
        // the result.
        return (F) ui.getSupportFragmentManager().findFragmentById(container);
    }

    /** The next activity the app asked for, not started. */
    static Intent started() {
        // Each call removes one recorded start from the application's queue. Host.next reads the
        // same queue, so the two compete for intents.
        return shadowOf((Application) Host.app()).getNextStartedActivity();
    }

    static Prompt prompt(MainUI ui) {
        // Null means no version prompt is showing, because the prompt is looked up by Version's
        // class name as its tag.
        return (Prompt) ui.getSupportFragmentManager().findFragmentByTag(Version.class.getName());
    }

    @Test
    public void tabsShowOneContentAndAnOrderEventSwitchesToOrders() {
        MainUI ui = main();
        int[] contents = {R.id.main_tab_home_content, R.id.main_tab_message_content, R.id.main_tab_order_content, R.id.main_tab_mine_content};
        assertEquals(View.VISIBLE, ui.findViewById(contents[0]).getVisibility());
        assertTrue(ui.findViewById(R.id.main_tab_home).isSelected());
        click(ui, R.id.main_tab_message);
        assertEquals(View.VISIBLE, ui.findViewById(contents[1]).getVisibility());
        assertEquals(View.GONE, ui.findViewById(contents[0]).getVisibility());
        // Posting an Order through KitEvent makes MainUI switch to the order tab. The switch is
        // waited for, not asserted at once.
        KitEvent.normal(new Order());
        Host.await(() -> ui.findViewById(contents[2]).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ui.findViewById(contents[1]).getVisibility());
        assertEquals(View.GONE, ui.findViewById(contents[3]).getVisibility());
        assertTrue(ui.findViewById(R.id.main_tab_order).isSelected());
        // the server's version is not newer: no prompt
        Host.await(() -> Host.shows(ui).contains("暂无任何订单"));
        assertNull(prompt(ui));

        // a recreated screen (a rotation) has one fragment per tab again
        MainUI turned = Robolectric.buildActivity(MainUI.class).setup().recreate().get();
        // Exactly four AbsFM fragments: if the recreated screen added its tab fragments on top of
        // the restored ones, the count would be higher.
        assertEquals(4, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AbsFM).count());
    }

    @Test
    public void aNewerVersionIsPromptedOncePerNumberAndForcedOnlyWhenTheServerSaysSo() {
        // The finally block puts the shared server back to version 1, "1.0.0", not forced, so
        // later tests in the same JVM see no prompt.
        try {
            Host.SERVER.setVersion(2, "1.1.0", true);
            MainUI ui = main();
            Host.await(() -> prompt(ui) != null);
            // A forced prompt cannot be cancelled, and its texts must not include the "later"
            // choice.
            assertFalse(prompt(ui).isCancelable());
            String shows = texts(prompt(ui).getDialog().getWindow().getDecorView());
            assertTrue(shows, shows.contains("发现新版本 1.1.0") && shows.contains("立即更新") && !shows.contains("以后再说"));
            // a forced update is asked for at every start
            MainUI again = main();
            Host.await(() -> prompt(again) != null);

            // Version 3 is not forced, so its prompt is cancelable and offers "later".
            Host.SERVER.setVersion(3, "1.2.0", false);
            MainUI third = main();
            Host.await(() -> prompt(third) != null);
            assertTrue(prompt(third).isCancelable());
            assertTrue(texts(prompt(third).getDialog().getWindow().getDecorView()).contains("以后再说"));
            // version 3 was seen already: the next start shows nothing
            MainUI fourth = main();
            ViewPager pager = (ViewPager) ((ViewGroup) fourth.findViewById(R.id.home_banner)).getChildAt(0);
            // Waiting until the banner holds two pages gives the startup requests time to answer.
            // Otherwise the null check below could pass only because the version answer had not
            // yet come back.
            Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
            assertNull(prompt(fourth));
        } finally {
            Host.SERVER.setVersion(1, "1.0.0", false);
        }
    }

    @Test
    public void homeShowsTheFetchedAdsOpensThemAndTheMenu() {
        // The stored type-1 ad has a logo the server does not serve. After the fetch its row must
        // be gone.
        Ad stored = new Ad();
        stored.type = 1;
        stored.logo = "stored.png";
        Ad.insert(stored);
        MainUI ui = main();
        ViewPager pager = (ViewPager) ((ViewGroup) ui.findViewById(R.id.home_banner)).getChildAt(0);
        // The two pages are the two ads the server serves.
        Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the stored non-splash rows gave way to the served ones: type 1 (A2) and type 3 (A3)
        assertEquals(0, Ad.count(From.where(Ad.LOGO + "=?", "stored.png")));
        // The pager must have laid out both page views before they can be clicked.
        Host.await(() -> pager.getChildCount() == 2);
        pager.getChildAt(0).performClick();
        // Each page click records a WebUI start, and started() takes it off the queue before the
        // next click.
        assertEquals("https://app.example/service-api/activity.html", started().getStringExtra(WebUI.IN_URL));
        pager.getChildAt(1).performClick();
        assertEquals("https://app.example/service-api/invite.html?userId=U1", started().getStringExtra(WebUI.IN_URL));

        // Each of the four menu items opens ServiceProjectUI.
        for (int id : new int[]{R.id.home_menu_business, R.id.home_menu_marketing, R.id.home_menu_order, R.id.home_menu_quick}) {
            click(ui, id);
            assertEquals(ServiceProjectUI.class.getName(), started().getComponent().getClassName());
        }
        assertTrue(((TextView) ui.findViewById(R.id.message_datetime)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // ads that come back after the screen has gone are only stored
        ActivityController<MainUI> gone = Robolectric.buildActivity(MainUI.class).setup();
        // The HomeFM is taken before the activity is destroyed, so refreshBanner can still be
        // called on it afterwards.
        HomeFM home = fragment(gone.get(), R.id.main_tab_home_content);
        gone.pause().stop().destroy();
        // The row is inserted again, so its removal can only come from the answer that arrives
        // after the screen is gone.
        Ad.insert(stored);
        home.refreshBanner();
        Host.await(() -> Ad.count(From.where(Ad.LOGO + "=?", "stored.png")) == 0);
    }

    @Test
    public void messagesShowTheEmptyStateAfterTheirDelay() {
        MainUI ui = main();
        click(ui, R.id.main_tab_message);
        // nothing is fetched: once the delayed load ends both lists show their empty state
        Host.await(() -> Host.shows(ui).matches(".*系统消息 \\| 店内消息 .*暂无任何消息 .*暂无任何消息 .*"));
    }

    @Test
    public void profileShowsTheSignAndRoutesItsRows() {
        MainUI ui = main();
        click(ui, R.id.main_tab_mine);
        String shows = Host.shows(ui);
        Sign sign = KitSystem.sign();
        // The header joins the name, the role and the expiry date taken from the stored Sign.
        assertTrue(shows, shows.contains("王店长 | 老板 | 本软件将于" + sign.expirytime + "到期"));

        click(ui, R.id.mine_renewal);
        // Renewal is started for a result, so it is read from the activity's shadow, not from
        // started().
        ShadowActivity.IntentForResult renewal = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(RenewalUI.class.getName(), renewal.intent.getComponent().getClassName());
        // The signed-in Sign travels as a parcelable under "extra:item".
        assertEquals("U1", ((Sign) renewal.intent.getParcelableExtra("extra:item")).id);
        click(ui, R.id.mine_setting);
        assertEquals(SettingUI.class.getName(), started().getComponent().getClassName());
        click(ui, R.id.user_layout);
        assertEquals(SettingUI.class.getName(), started().getComponent().getClassName());
        click(ui, R.id.mine_qrcode);
        assertEquals("https://app.example/api/help.html", started().getStringExtra(WebUI.IN_URL));
        click(ui, R.id.mine_cs);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
        click(ui, R.id.mine_team);
        assertEquals("正在努力开发中", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts keeps the next assertion from passing on the previous toast's text.
        ShadowToast.reset();
        click(ui, R.id.mine_store);
        assertEquals("正在努力开发中", ShadowToast.getTextOfLatestToast());
        click(ui, R.id.mine_order);
        // The order row switches MainUI to its order tab instead of starting a new activity.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.main_tab_order_content).getVisibility());

        // a Sign posted after a renewal refreshes the profile
        sign.expirytime = "2099-01-01";
        // The Sign is changed in place and then posted. The profile must show the new expiry.
        KitEvent.normal(sign);
        Host.await(() -> "本软件将于2099-01-01到期".equals(((TextView) ui.findViewById(R.id.user_expiry_time)).getText().toString()));
    }

    @Test
    public void avatarChangeAsksPicksCropsUploadsAndSaves() throws Exception {
        // A new member's avatar is changed on the server, so the password user keeps the avatar
        // other tests see.
        signInNew("13950000001");
        // The controller is kept so the screen can be destroyed later in the test.
        ActivityController<MainUI> main = Robolectric.buildActivity(MainUI.class).setup();
        MainUI ui = main.get();
        click(ui, R.id.main_tab_mine);
        click(ui, R.id.user_thumb);
        ShadowActivity.PermissionsRequest asked = shadowOf(ui).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // An all-zero result array grants every requested permission, since PERMISSION_GRANTED is
        // 0.
        ui.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // the system picker answers with one image
        ShadowActivity.IntentForResult pick = forResult(ui);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(Host.app().getCacheDir(), "picked.jpg");
        jpeg(picked);
        shadowOf(ui).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the system crop writes where it is told
        ShadowActivity.IntentForResult crop = forResult(ui);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The test writes the cropped file itself, at the output Uri the app put in the crop
        // intent, and then answers the crop.
        jpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(ui).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        Host.await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = ((Sign) KitSystem.sign()).headimgurl;
        // The new avatar URL points into the server's files.
        assertTrue(url, url.startsWith(Host.SERVER.url() + "files/user-"));
        // The server's own user info returns the same URL, so the change was saved on the server
        // as well as locally.
        assertEquals(url, Host.call(Api.ask(WaiterAsk.class).signInfo()).data().headimgurl);

        // leaving the page while another crop uploads still saves it
        MainTest.<MineFM>fragment(ui, R.id.main_tab_mine_content).onActivityResult(101, Activity.RESULT_OK, new Intent());
        main.pause().stop().destroy();
        // The stored avatar moving away from the first URL proves the second upload finished after
        // the screen was destroyed.
        Host.await(() -> !url.equals(((Sign) KitSystem.sign()).headimgurl));
    }

    @Test
    public void avatarChangeRefusedSaysSo() {
        MainUI ui = main();
        click(ui, R.id.main_tab_mine);
        click(ui, R.id.user_thumb);
        ShadowActivity.PermissionsRequest asked = shadowOf(ui).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        // -1 is PERMISSION_DENIED for every requested permission.
        Arrays.fill(refused, -1);
        ui.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertEquals("未授权", ShadowToast.getTextOfLatestToast());
        // After a refusal the app asks for no picker at all.
        assertNull(forResult(ui));
    }

    /** The next activity the screen started for a result, past the system's permission dialog. */
    static ShadowActivity.IntentForResult forResult(Activity ui) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(ui).getNextStartedActivityForResult();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()));
        return next;
    }

    private static void jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small JPEG that can be decoded, 8 by 8 pixels at quality 90, for the picker
            // and crop answers.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void settingsShowTheVersionClearTheCacheAndSignOut() {
        MainUI ui = main();
        click(ui, R.id.main_tab_mine);
        click(ui, R.id.mine_setting);
        // Host.next starts the recorded SettingUI intent, so its views can be tapped.
        SettingUI setting = Host.next();
        assertTrue(Host.shows(setting).contains("1.0.0"));
        click(setting, R.id.clear_cache);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        click(setting, R.id.sign_out);
        // Sign-out finishes the settings screen later, so this waits; afterwards the Sign is
        // cleared, MainUI is finishing too, and SignInUI is the next start.
        Host.await(() -> setting.isFinishing());
        assertNull(KitSystem.sign());
        assertTrue(ui.isFinishing());
        assertTrue(Host.next() instanceof SignInUI);
    }

    @Test
    public void webPageLoadsTakesItsTitleAndGoesBackInHistoryFirst() {
        WebUI web = Host.start(new Intent(Host.app(), WebUI.class).putExtra(WebUI.IN_URL, "https://app.example/a.html"));
        // The WebView is the first child of the content container.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_content)).getChildAt(0);
        assertEquals("https://app.example/a.html", shadowOf(view).getLastLoadedUrl());
        // The chrome client is called directly, as a loaded page would call it.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "活动页");
        assertEquals("活动页", web.getTitleView().getText().toString());
        // the page was opened, then a link in it
        shadowOf(view).pushEntryToHistory("https://app.example/a.html");
        shadowOf(view).pushEntryToHistory("https://app.example/b.html");
        // The first back steps back in the WebView's history and keeps the screen open.
        back(web);
        assertFalse(web.isFinishing());
        assertEquals("https://app.example/a.html", view.getUrl());
        back(web);
        // With no history left, back finishes the screen.
        assertTrue(web.isFinishing());
    }

    private static void back(Activity ui) {
        // An activity's default back handling acts on a key-up that follows a tracked key-down, so
        // both events are sent.
        ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void marketingQrcodeShowsTheServedImage() {
        signIn();
        QrcodeUI qr = Host.start(new Intent(Host.app(), QrcodeUI.class));
        ImageView image = qr.findViewById(R.id.qrcode);
        // The QR image comes from the server, so it is waited for until the view has a drawable.
        Host.await(() -> image.getDrawable() != null);
        assertTrue(Host.shows(qr).contains("营销二维码"));
    }
}
