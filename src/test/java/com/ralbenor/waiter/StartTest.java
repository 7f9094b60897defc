/*
 * Robolectric tests of the app's start path through the splash, guide and sign-in screens. Host
 * supplies the screens under test: launch() gives the launcher activity, start(intent) gives the
 * activity for an intent, and next() gives the activity a screen went on to start, or null if it
 * started none. KitSystem calls set the state the screens route by: guide already seen, a
 * signed-in user, or a stored phone. The splash counts down on the main looper, so the tests move
 * time forward with ShadowLooper instead of waiting.
 */
package com.ralbenor.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.kit.KitSystem;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbenor.waiter.data.Sign;
import com.ralbenor.waiter.ui.GuideUI;
import com.ralbenor.waiter.ui.MainUI;
import com.ralbenor.waiter.ui.SignInUI;
import com.ralbenor.waiter.ui.WelcomeUI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Host keeps state between tests, so resetting it gives each test the start the routing
        // checks assume: no guide seen and no one signed in.
        Host.reset();
    }

    /**
     * A user the screens treat as signed in. Passing it to KitSystem.sign sends the splash and
     * guide tests to MainUI where they would otherwise reach SignInUI.
     */
    private static Sign signedIn() {
        Sign sign = new Sign();
        sign.id = "U1";
        sign.mobile = "13800000001";
        sign.role = 1;
        sign.accountState = 1;
        sign.qztUserState = "AUTH_OK";
        return sign;
    }

    @Test
    public void launcherOpensTheSplashAndLeavingItStopsTheCountdown() {
        ActivityController<WelcomeUI> left = Robolectric.buildActivity(WelcomeUI.class).setup();
        left.get().onBackPressed();
        // Destroying the splash and then idling four seconds, past the three-second countdown,
        // checks that a countdown left behind opens nothing.
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(Host.next());
        // The launcher still resolves to the splash after that.
        assertTrue(Host.launch() instanceof WelcomeUI);
    }

    @Test
    public void splashCountsDownThenOpensTheGuideOnFirstLaunch() {
        WelcomeUI welcome = (WelcomeUI) Host.launch();
        TextView countdown = welcome.findViewById(R.id.welcome_countdown);
        List<String> seen = new ArrayList<>();
        seen.add(countdown.getText().toString());
        // Samples the label once per simulated second. next() stays null until the count reaches
        // 0S, so the guide opens at the end of the third second and not earlier.
        for (int i = 0; i < 3; i++) {
            assertNull(Host.next());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            seen.add(countdown.getText().toString());
        }
        assertEquals("[3S, 2S, 1S, 0S]", seen.toString());
        assertTrue(welcome.isFinishing());
        assertTrue(Host.next() instanceof GuideUI);
    }

    @Test
    public void splashRoutesByGuideAndSignInAndSkipJumpsAtOnce() {
        // With the guide marked as seen, the skip button bypasses the countdown and opens sign-in.
        // Once signed in, it opens the main screen.
        KitSystem.showGuide("1.0.0");
        Host.launch().findViewById(R.id.welcome_jump).performClick();
        assertTrue(Host.next() instanceof SignInUI);

        KitSystem.sign(signedIn());
        Host.launch().findViewById(R.id.welcome_jump).performClick();
        assertTrue(Host.next() instanceof MainUI);
    }

    /**
     * ViewPager keeps the pages beside the current one as children, and a child's index need not
     * match its page position. Idling lets the pager lay out page 2, and then every child is
     * clicked.
     */
    private static void tapThirdPage(ViewPager pager) {
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
    }

    @Test
    public void guideHasThreePagesAndTheThirdOpensSignInOrMain() {
        // The same third-page tap opens sign-in when no one is signed in and the main screen after
        // KitSystem.sign.
        GuideUI guide = Host.start(new android.content.Intent(Host.app(), GuideUI.class));
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        tapThirdPage(pager);
        assertTrue(Host.next() instanceof SignInUI);

        KitSystem.sign(signedIn());
        guide = Host.start(new android.content.Intent(Host.app(), GuideUI.class));
        pager = guide.findViewById(R.id.guide_pager);
        tapThirdPage(pager);
        Activity next = Host.next();
        assertTrue(next instanceof MainUI);
    }

    @Test
    public void signInOpensWithTheStoredPhone() {
        // A phone saved under sign_phone is expected to prefill the sign-in field.
        KitSystem.putString("sign_phone", "13800000009");
        SignInUI signIn = Host.start(new android.content.Intent(Host.app(), SignInUI.class));
        assertEquals("13800000009", ((EditText) signIn.findViewById(R.id.sign_phone)).getText().toString());
    }
}
