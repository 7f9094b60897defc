package abs.kit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions for an Activity or a support Fragment. Results reach the target's
 * {@code <TargetClass>$$Handler} (the @Invoke, @Granted and @Denied methods): when every permission
 * is held, granted and then invoke; otherwise denied with the refused ones. A target whose
 * onRequestPermissionsResult calls {@link #handle} gets the results of the requests made here.
 */
public final class KitPermission {

    /**
     * Request code of {@link #request(Object, String...)}.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * Caches the handler per target class, null included, so a class without a $$Handler is looked
     * up only once. Guarded by handler()'s lock.
     */
    private static final Map<Class<?>, Handler> HANDLERS = new HashMap<>();

    private KitPermission() {
    }

    public interface Handler<T> {
        void invoke(T target, int requestCode);

        void granted(T target, int requestCode, List<String> permissions);

        void denied(T target, int requestCode, List<String> permissions);
    }

    public static void request(Object target, String... permissions) {
        request(target, REQUEST_CODE, permissions);
    }

    /**
     * @param target      Activity or support Fragment
     * @param requestCode 0..0xFFFF, handed on to the handler
     */
    public static void request(Object target, int requestCode, String... permissions) {
        // A Fragment checks against its host Activity, so it must be attached. Any other target
        // must be an Activity or this cast fails.
        Activity activity = target instanceof Fragment ? ((Fragment) target).getActivity() : (Activity) target;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet held are requested; those already granted stay out of the
            // dialog.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            Handler handler = handler(target);
            if (handler != null) {
                // Nothing needs asking, so every listed permission goes to granted, then invoke,
                // synchronously within this call.
                handler.granted(target, requestCode, Arrays.asList(permissions));
                handler.invoke(target, requestCode);
            }
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        } else {
            // Both request paths answer through the requester's onRequestPermissionsResult
            // (Fragment or Activity), which has to pass the result to handle.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * Call from onRequestPermissionsResult; does nothing for a target without a handler.
     */
    public static void handle(Object target, int requestCode, String[] permissions, int[] grantResults) {
        Handler handler = handler(target);
        if (handler == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request comes back with no results and counts as denied.
        if (denied.isEmpty() && !granted.isEmpty()) {
            // granted lists only the permissions requested this time, not those held before.
            handler.granted(target, requestCode, granted);
            handler.invoke(target, requestCode);
        } else {
            handler.denied(target, requestCode, denied);
        }
    }

    /**
     * The target class's $$Handler, null when there is none.
     */
    private static synchronized Handler handler(Object target) {
        Class<?> clazz = target.getClass();
        if (!HANDLERS.containsKey(clazz)) {
            Handler handler = null;
            try {
                // Found by naming convention. Any failure (no such class, wrong type, no public
                // constructor) caches null.
                handler = (Handler) Class.forName(clazz.getName() + "$$Handler").newInstance();
            } catch (Exception ignored) {
            }
            HANDLERS.put(clazz, handler);
        }
        return HANDLERS.get(clazz);
    }
}
