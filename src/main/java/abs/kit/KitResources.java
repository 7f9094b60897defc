package abs.kit;

import android.content.Context;

/**
 * Resource lookups by name.
 */
public final class KitResources {

    private KitResources() {
    }

    /**
     * String resource by name; throws Resources.NotFoundException when there is none.
     */
    public static String string(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws.
        return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Drawable id by name, 0 when there is none.
     */
    public static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
