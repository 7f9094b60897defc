package abs;

/**
 * Result of an asynchronous job (a request, a WeChat share/pay/auth): success gets the value,
 * failure a code and a message. Request results arrive on the main thread.
 */
public interface Callback<T> {

    /**
     * t may be null when a 2xx response had no body.
     */
    void success(T t);

    void failure(int code, String msg);
}
