package abs.kit;

import java.util.Collection;

/**
 * Value checks.
 */
public final class KitCheck {

    private KitCheck() {
    }

    /**
     * null or length 0
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * null or length 0
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * null or size 0
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isPhone(String phone) {
        // matches() must cover the whole string, so spaces, separators or a +86 prefix fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
