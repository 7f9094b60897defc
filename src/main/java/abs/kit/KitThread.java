package abs.kit;

import android.os.Handler;
import android.os.Looper;

/**
 * Main thread helpers.
 */
public final class KitThread {

    private KitThread() {
    }

    /**
     * Posts the runnable to the main looper; it runs later even when called on the main thread.
     */
    public static void runOnMainThreadAsync(Runnable runnable) {
        // Each call makes a new Handler. Posts from the main looper run in the order they were
        // posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
