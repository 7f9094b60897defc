package abs.kit;

import android.util.Pair;

import java.util.Arrays;

/**
 * Array helpers.
 */
public final class KitArray {

    private KitArray() {
    }

    /**
     * @return first - the array itself, second - its printable form, e.g. [a, b]
     */
    public static Pair<String[], String> arrayToString(String[] array) {
        // For a null array, first is null and second is "null".
        return Pair.create(array, Arrays.toString(array));
    }
}
