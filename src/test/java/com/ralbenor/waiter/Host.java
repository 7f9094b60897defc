package com.ralbenor.waiter;

import static org.robolectric.Shadows.shadowOf;

import abs.Api;
import abs.Callback;
import abs.social.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenor.waiter.data.Sign;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ShopServer;

/**
 * Plays Android's part for the tests and the start command: one server stand-in per JVM that the app
 * reaches through waiter.url, activities started as the system would start them, and the main looper.
 */
public final class Host {
    /**
     * Started once per JVM when the class is first used, so every test shares its state; a test
     * that changes the server puts it back.
     */
    public static final ShopServer SERVER;

    static {
        try {
            // A failure here fails the class's initialisation, and every later use of Host in the
            // same JVM fails too.
            SERVER = ShopServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set only after the start, because the port is known only then; it must be set before the
        // app reads waiter.url.
        System.setProperty("waiter.url", SERVER.url());
    }

    private Host() {
    }

    /** Forgets the app's process-wide singletons that keep the previous test's app (each test gets a new app). */
    public static void reset() throws Exception {
        clear(WeChat.class, "sWeChat");
        clear(EventBus.class, "defaultInstance");
        // ButterKnife re-enables clicks by a post that an earlier test's looper may have dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // FileProvider keeps each authority's roots for the process; each test has a new data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
        // Api's ASKS map is static like the fields above, so it is emptied for the same reason.
        Field asks = Api.class.getDeclaredField("ASKS");
        asks.setAccessible(true);
        ((Map) asks.get(null)).clear();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        // Only static fields can be cleared this way; on an instance field set(null, ...) throws.
        f.set(null, null);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the manifest names as MAIN/LAUNCHER, as the launcher would. */
    public static Activity launch() {
        // Throws NullPointerException if the manifest has no launcher activity.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the activity the intent resolves to (an alias resolves to its target). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(app().getPackageManager(), 0);
        // An alias has no class of its own, so Class.forName needs the target's name.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        try {
            // setup() takes the activity through create, start and resume, so it is on screen when
            // returned.
            return (T) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity of this app that the app has asked to start, started; null if none. */
    public static <T extends Activity> T next() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.resolveActivityInfo(app().getPackageManager(), 0) == null);
        return intent == null ? null : Host.<T>start(intent);
    }

    /** Runs one of the app's requests and waits for its answer; a refusal fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T call(abs.ask.Call<T> call) {
        // An array, because the anonymous callback can only write to a final local.
        final Object[] out = new Object[1];
        call.enqueue(new Callback<T>() {
            @Override
            public void success(T t) {
                // A success with a null result leaves the slot empty, so the wait runs to its
                // timeout.
                out[0] = t;
            }

            @Override
            public void failure(int code, String msg) {
                // A failure is stored as an error object so that null still means "no answer yet".
                out[0] = new AssertionError(code + " " + msg);
            }
        });
        await(() -> out[0] != null);
        if (out[0] instanceof AssertionError) {
            throw (AssertionError) out[0];
        }
        return (T) out[0];
    }

    /** Signs a mobile in by the SMS code the server sends it, through the app's API client. */
    public static Sign signInByCode(String mobile) {
        // The code must be requested first; the server only has a code for the mobile once it has
        // sent one.
        call(Api.ask(WaiterAsk.class).signCode(mobile, "2"));
        return call(Api.self(WaiterAsk.class).signIn("3", mobile, SERVER.smsCode(mobile))).data();
    }

    /** Runs the main looper, letting the clock and the network move on, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // 500 rounds of 20 ms clock and 20 ms sleep: at least 10 s of real time and 10 s of looper
        // time before the timeout.
        for (int i = 0; i < 500; i++) {
            // Runs what is already due without moving the clock, so a condition that already holds
            // costs no time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Moving the clock lets delayed posts run; the sleep gives the real network threads
            // time to answer.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The texts of the visible views on the activity's screen, in layout order. */
    public static String shows(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        // trim removes only the final space, so "A | B | " comes back as "A | B |".
        return out.toString().trim();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
