/*
 * Robolectric tests cover the splash ad, signing in by SMS code and by password, and where sign-in
 * sends each kind of user. The splash test runs two launches: the first fetches and stores the ad,
 * and the second points the app at an address that cannot answer, so only the stored ad can be
 * shown. The type, click and awaitNext helpers are package-visible statics, and awaitNext also
 * checks that each target screen is declared in the manifest. Only a user routed to MainUI is
 * stored with KitSystem.sign; for every other target the stored sign stays null.
 */
package com.ralbenor.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.kit.KitSystem;
import abs.sqlite.query.From;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.ralbenor.waiter.data.Ad;
import com.ralbenor.waiter.data.Sign;
import com.ralbenor.waiter.ui.CertificationPhotoUI;
import com.ralbenor.waiter.ui.CertificationStateUI;
import com.ralbenor.waiter.ui.MainUI;
import com.ralbenor.waiter.ui.RefereesUI;
import com.ralbenor.waiter.ui.RenewalUI;
import com.ralbenor.waiter.ui.SignInUI;
import com.ralbenor.waiter.ui.WelcomeUI;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: the splash ad, signing in by SMS code or password, and where Sign.jump sends the user. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @Test
    public void splashFetchesStoresAndShowsTheAdThenShowsTheStoredOneFirst() throws Exception {
        WelcomeUI welcome = (WelcomeUI) Host.launch();
        Host.await(() -> shown(welcome));
        // The fetched ad is stored locally as the TYPE 4 row, with its logo pointing at the test
        // server's image.
        Ad stored = Ad.get(From.where(Ad.TYPE + "=?", From.args("4")));
        assertEquals(Host.SERVER.url() + "ads/splash.png", stored.logo);

        // Next launch with the ads request failing (no server at that address): the stored ad is shown.
        String url = System.getProperty("waiter.url");
        // Nothing listens on port 1 of the loopback address, so the ads request fails; the finally
        // block restores the property and resets Host.
        System.setProperty("waiter.url", "http://127.0.0.1:1/service-api/");
        try {
            Host.reset();
            WelcomeUI again = (WelcomeUI) Host.launch();
            Host.await(() -> shown(again));
            // Past the countdown it goes on to sign in (the guide was seen on the first launch).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(again.isFinishing());
            Intent next;
            // Other activities may have started first, so the loop skips intents until it reaches
            // SignInUI's.
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !SignInUI.class.getName().equals(next.getComponent().getClassName()));
            assertNotNull(next);
        } finally {
            System.setProperty("waiter.url", url);
            Host.reset();
        }
    }

    /** Glide's request on the splash image (kept in the view's tag) has put the picture in place. */
    static boolean shown(WelcomeUI ui) {
        Object request = ui.findViewById(R.id.welcome_ad).getTag();
        // Glide keeps its request in the view's tag, and a completed request means the image has
        // been put in place.
        return request instanceof Request && ((Request) request).isComplete();
    }

    @Test
    public void signInBySmsCode() throws Exception {
        SignInUI ui = Host.start(new Intent(Host.app(), SignInUI.class));
        TextView send = ui.findViewById(R.id.sign_code_send);
        type(ui, R.id.sign_phone, "1234567");
        click(send);
        // A seven-digit number is refused and the send button stays enabled.
        assertEquals("请输入11位有效手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        String mobile = "13930000001";
        type(ui, R.id.sign_phone, mobile);
        // Idling first lets the phone text settle, so the unidled click below shows the countdown
        // starting within the click itself.
        shadowOf(Looper.getMainLooper()).idle();
        send.performClick();
        // The countdown starts at once, before the server answers.
        assertFalse(send.isEnabled());
        Host.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = Host.SERVER.smsCode(mobile);
        assertNotNull(code);
        click(ui.findViewById(R.id.sign_in));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The wrong code is chosen so that it can never equal the real one.
        type(ui, R.id.sign_code, code.equals("000000") ? "111111" : "000000");
        click(ui.findViewById(R.id.sign_in));
        Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(ui, R.id.sign_code, code);
        click(ui.findViewById(R.id.sign_in));
        Intent next = awaitNext();
        // A new number signs up with role 0 and accountState 0 and goes to the referee screen with
        // its Sign attached.
        assertEquals(RefereesUI.class.getName(), next.getComponent().getClassName());
        Sign sign = next.getParcelableExtra("extra:item");
        assertEquals(mobile, sign.mobile);
        assertEquals(0, sign.role);
        assertEquals(0, sign.accountState);

        // The countdown runs out after 60 s and the button can be used again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
    }

    @Test
    public void signInByPasswordRoutesByRoleAccountAndCertification() throws Exception {
        Object[][] users = {
                {"13800000002", RenewalUI.class}, {"13800000003", CertificationPhotoUI.class},
                {"13800000004", CertificationStateUI.class}, {"13800000001", MainUI.class}};
        // The first SignInUI shows an empty phone; each later one must show the number from the
        // previous attempt.
        String last = "";
        for (Object[] u : users) {
            String mobile = (String) u[0];
            SignInUI ui = Host.start(new Intent(Host.app(), SignInUI.class));
            // The phone of the last attempt is filled in.
            assertEquals(last, ((TextView) ui.findViewById(R.id.sign_phone)).getText().toString());
            last = mobile;
            TextView mode = ui.findViewById(R.id.sign_in_switch);
            click(mode);
            // After the switch the tag reads "1", the code field asks for a password and the send
            // button is hidden.
            assertEquals("1", mode.getTag());
            assertEquals("请输入密码", ((TextView) ui.findViewById(R.id.sign_code)).getHint().toString());
            assertEquals(View.GONE, ui.findViewById(R.id.sign_code_send).getVisibility());
            type(ui, R.id.sign_phone, mobile);
            // A wrong password containing a quote and a backslash still gets the ordinary refusal.
            type(ui, R.id.sign_code, "wr\"ong\\");
            click(ui.findViewById(R.id.sign_in));
            Host.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

            // Each account's password is "waiter0" plus the number's last digit, so 13800000004
            // uses waiter04.
            type(ui, R.id.sign_code, "waiter0" + mobile.charAt(10));
            click(ui.findViewById(R.id.sign_in));
            Intent next = awaitNext();
            assertEquals(mobile, ((Class<?>) u[1]).getName(), next.getComponent().getClassName());
            if (u[1] == CertificationStateUI.class) {
                assertEquals(0, next.getIntExtra("extra:item", -1));
                // The certification state screen receives 0 as its item extra and "M4" as its id.
                assertEquals("M4", next.getStringExtra("extra:id"));
            }
            if (u[1] == MainUI.class) {
                // Only a user bound for MainUI is stored and closes the sign-in screen; for all
                // other targets the sign stays null and sign-in stays open.
                assertTrue(ui.isFinishing());
                assertEquals(mobile, KitSystem.<Sign>sign().mobile);
            } else {
                assertFalse(ui.isFinishing());
                assertNull(KitSystem.sign());
            }
        }
    }

    static void type(Activity ui, int id, String text) {
        ((TextView) ui.findViewById(id)).setText(text);
    }

    static void click(View view) {
        // Idling before the click runs work left pending by earlier steps, and idling after it
        // runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent awaitNext() {
        Intent[] next = new Intent[1];
        Host.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // A non-null resolve shows the started screen is declared in the manifest, so it would
        // really launch.
        assertNotNull("in the manifest", next[0].resolveActivityInfo(Host.app().getPackageManager(), 0));
        return next[0];
    }
}
