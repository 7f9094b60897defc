package abs;

/**
 * The signed-in user, kept by KitSystem.sign.
 */
public interface Sign {

    /**
     * Implementations are written and read back with Gson by class name, so their state must live
     * in serializable fields.
     */
    String id();

    String token();
}
