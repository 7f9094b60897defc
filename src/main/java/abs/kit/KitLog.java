/*
 * Logs info, warning and error text under one tag; String.valueOf turns a null message into the
 * text null.
 */
package abs.kit;

import android.util.Log;

/**
 * android.util.Log with the fixed tag "abs".
 */
public final class KitLog {

    private static final String TAG = "abs";

    private KitLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    /**
     * Unlike i and w, e accepts any object and logs its toString.
     */
    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
