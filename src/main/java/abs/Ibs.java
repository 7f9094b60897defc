package abs;

/**
 * Contract of a response envelope: abs.ask.Call passes it to success only when success() holds,
 * otherwise to failure with code() and msg().
 */
public interface Ibs<T> {

    int code();

    String msg();

    boolean success();

    /**
     * Call does not unwrap this: success receives the whole envelope, not data().
     */
    T data();
}
