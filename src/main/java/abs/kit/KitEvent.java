package abs.kit;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus (default bus) wrapper.
 */
public final class KitEvent {

    private KitEvent() {
    }

    /**
     * Registers once; a second call for the same subscriber does nothing.
     */
    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice. The check makes repeated
        // calls, for example from onStart, harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregisters; a subscriber that is not registered is ignored.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Posts a normal (not sticky) event.
     */
    public static void normal(Object event) {
        // Reaches only the subscribers registered now; one registered later never gets this event.
        EventBus.getDefault().post(event);
    }
}
