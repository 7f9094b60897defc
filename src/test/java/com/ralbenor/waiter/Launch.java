package com.ralbenor.waiter;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: opens the launcher activity as Android would, against the server
 * stand-in, and prints each screen it reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Host.reset();
        Activity screen = Host.launch();
        // At most 10 screens; the walk also ends when no next screen is found.
        for (int i = 0; i < 10 && screen != null; i++) {
            final Activity shown = screen;
            // A screen that never shows any text fails the run here with a timeout.
            Host.await(() -> !Host.shows(shown).isEmpty());
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + Host.shows(screen));
            final Activity[] next = new Activity[1];
            try {
                // next() takes the intent off the queue, so the result is kept in the array for
                // the lambda.
                Host.await(() -> (next[0] = Host.next()) != null);
            } catch (AssertionError timedOut) {
                // A timeout here means the app has asked for no further screen, which ends the
                // walk normally.
                break;
            }
            screen = next[0];
        }
    }
}
