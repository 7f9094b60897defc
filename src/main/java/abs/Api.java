package abs;

import abs.ask.Ask;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per Ask subclass, made on first use.
 */
public final class Api {

    /**
     * Keyed by the concrete subclass and guarded by the lock of the synchronized self(), so each
     * class is instantiated at most once.
     */
    private static final Map<Class, Ask> ASKS = new HashMap<>();

    private Api() {
    }

    /** The Ask subclass itself, for its helper methods. */
    @SuppressWarnings("unchecked")
    public static synchronized <A extends Ask<?>> A self(Class<A> clazz) {
        Ask ask = ASKS.get(clazz);
        if (ask == null) {
            try {
                // Needs an accessible no-argument constructor. A failure is rethrown unchecked and
                // nothing is cached, so the next call tries again.
                ask = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ASKS.put(clazz, ask);
        }
        return (A) ask;
    }

    /** The endpoint proxy of the Ask subclass. */
    public static <T> T ask(Class<? extends Ask<T>> clazz) {
        return self(clazz).ask();
    }
}
