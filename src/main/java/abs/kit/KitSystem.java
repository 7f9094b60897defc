package abs.kit;

import abs.Sign;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Application context, stack of open activities, preferences and the signed-in user. The context
 * comes from {@link #init(Application)} (call it in Application.onCreate) and is refreshed by every
 * {@link #uiCreate(Activity)}.
 */
public final class KitSystem {

    private static final String PREFERENCES = "abs";
    private static final String KEY_SIGN = "key:sign";
    private static final String KEY_SIGN_CLASS = "key:sign_class";
    private static final String KEY_GUIDE = "key:guide";
    private static final String KEY_IMEI = "key:imei";

    /**
     * null until init or the first uiCreate. Every preference and resource method needs it.
     */
    private static Context context;
    /**
     * Open activities in creation order, last on top; each is held until uiDestroy removes it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private KitSystem() {
    }

    public static void init(Application application) {
        context = application;
    }

    /*=========================================activities===================================*/

    /**
     * Called by AbsUI.onCreate: pushes the activity on the stack.
     */
    public static void uiCreate(Activity activity) {
        // The application context, never the Activity, so keeping it does not keep an Activity
        // alive.
        context = activity.getApplicationContext();
        activities.add(activity);
    }

    /**
     * Called by AbsUI.onDestroy: removes the activity from the stack.
     */
    public static void uiDestroy(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity above the top-most open instance of clazz; nothing when none is open.
     */
    public static void uiBack(Class<? extends Activity> clazz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (clazz.isInstance(activities.get(i))) {
                // Goes from the top down. finish() only requests closing; the list shrinks later
                // as each uiDestroy runs.
                for (int j = activities.size() - 1; j > i; j--) {
                    activities.get(j).finish();
                }
                return;
            }
        }
    }

    /**
     * Finishes every open activity, and ends the process too when exit is true.
     */
    public static void uiFinish(boolean exit) {
        // Loops over a copy so that removals by uiDestroy cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        if (exit) {
            // Kills at once, without waiting for the finishing activities to reach onDestroy.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /*=========================================sign===================================*/

    /**
     * Stores the signed-in user (as JSON, with its class) until signOut.
     */
    public static void sign(Sign sign) {
        // The class name is stored alongside the JSON so sign() can rebuild the concrete type. A
        // renamed class fails on read.
        preferences().edit()
                .putString(KEY_SIGN_CLASS, sign.getClass().getName())
                .putString(KEY_SIGN, new Gson().toJson(sign))
                .apply();
    }

    /**
     * The stored user as its own class, null when nobody is signed in.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Sign> T sign() {
        // Deserialized on every call, so each call returns a new object.
        String json = preferences().getString(KEY_SIGN, null);
        if (json == null) {
            return null;
        }
        try {
            // Both keys are written and removed together, so the class name is present whenever
            // the JSON is.
            return (T) new Gson().fromJson(json, Class.forName(preferences().getString(KEY_SIGN_CLASS, null)));
        } catch (ClassNotFoundException e) {
            // A stored class that no longer exists throws here instead of reading as signed out.
            throw new RuntimeException(e);
        }
    }

    public static boolean isSign() {
        return sign() != null;
    }

    /**
     * id of the signed-in user, "" when nobody is signed in.
     */
    public static String uid() {
        Sign sign = sign();
        return sign == null ? "" : sign.id();
    }

    public static void signOut() {
        preferences().edit().remove(KEY_SIGN).remove(KEY_SIGN_CLASS).apply();
    }

    /*=========================================device===================================*/

    /**
     * Device IMEI, or a random id when it cannot be read; kept once found.
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String imei() {
        // The first value found, IMEI or random, is stored and returned from then on, even if the
        // permission is granted later.
        String imei = getString(KEY_IMEI, null);
        if (imei == null) {
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception ignored) {
                // no READ_PHONE_STATE, or not readable by apps (Android 10 and later)
            }
            // getDeviceId can return null, for example on devices without telephony.
            if (KitCheck.isEmpty(imei)) {
                imei = UUID.randomUUID().toString();
            }
            putString(KEY_IMEI, imei);
        }
        return imei;
    }

    /**
     * true the first time it is called for this version, false afterwards.
     */
    public static boolean showGuide(String version) {
        // Only the last version shown is kept, so switching back to an older version shows its
        // guide again.
        if (version.equals(getString(KEY_GUIDE, null))) {
            return false;
        }
        putString(KEY_GUIDE, version);
        return true;
    }

    /*=========================================preferences===================================*/

    private static SharedPreferences preferences() {
        // Looked up on every call; the platform returns the same instance for the same name.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background; the new value is readable at once.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /*=========================================resources===================================*/

    public static int dimensionPixelSize(int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dip2px(int dp) {
        // Rounds half up for positive dp: 10dp at density 2.75 is 27.5 + 0.5, giving 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
