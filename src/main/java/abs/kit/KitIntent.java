/*
 * Collects extras into one Intent that belongs to a KitPerform, which get creates fresh on each
 * call, and then launches that Intent at an explicit activity class. Each put writes into the same
 * Intent and returns the builder, so calls chain. The activity methods set the target class and
 * start the Intent, so they must come after every put the extras should include.
 */
package abs.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Intent builder: KitIntent.get(context).put(key, value)...activity(Target.class). The values are
 * plain Intent extras, read back with getIntent().getXxxExtra(key).
 */
public final class KitIntent {

    private KitIntent() {
    }

    public static KitPerform get(Context context) {
        return new KitPerform(context);
    }

    public static class KitPerform {
        private final Context context;
        /**
         * One Intent per builder, so a builder reused after activity still carries its earlier
         * extras.
         */
        private final Intent intent = new Intent();

        KitPerform(Context context) {
            this.context = context;
        }

        /**
         * A later put with the same key replaces the earlier value, whatever its type, because
         * Intent extras are keyed by name.
         */
        public KitPerform put(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public KitPerform put(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public KitPerform put(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        /**
         * Read back with getParcelableArrayListExtra.
         */
        public KitPerform put(String key, ArrayList<? extends Parcelable> value) {
            intent.putParcelableArrayListExtra(key, value);
            return this;
        }

        /**
         * startActivity
         */
        public void activity(Class<? extends Activity> clazz) {
            intent.setClass(context, clazz);
            context.startActivity(intent);
        }

        /**
         * startActivityForResult; the context must be an Activity, which gets the result.
         */
        public void activity(Class<? extends Activity> clazz, int requestCode) {
            intent.setClass(context, clazz);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
