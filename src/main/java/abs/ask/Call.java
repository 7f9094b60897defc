package abs.ask;

import abs.Callback;
import abs.Ibs;

import java.util.concurrent.Executor;

import retrofit2.Response;

/**
 * A request made through Ask. enqueue runs it in the background and answers on the callback
 * executor: a 2xx body goes to success, unless it is an Ibs whose success() is false, which goes
 * to failure(code(), msg()); an HTTP error goes to failure(http code, reason) and a network or
 * parse error to failure(-1, its message).
 */
public class Call<T> {

    private final retrofit2.Call<T> call;
    private final Executor executor;

    Call(retrofit2.Call<T> call, Executor executor) {
        this.call = call;
        this.executor = executor;
    }

    /**
     * One shot: a retrofit2.Call can be enqueued only once, so a second enqueue on the same Call
     * throws.
     */
    public void enqueue(final Callback<T> callback) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> c, final Response<T> response) {
                // Hands the result from OkHttp's thread to the executor, so the callback runs on
                // the executor.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        T body = response.body();
                        // Checked before the envelope: for a non-2xx response Retrofit parses no
                        // body, so body is null here.
                        if (!response.isSuccessful()) {
                            callback.failure(response.code(), response.message());
                        } else if (body instanceof Ibs && !((Ibs) body).success()) {
                            callback.failure(((Ibs) body).code(), ((Ibs) body).msg());
                        } else {
                            // body may be null here, for example for a 204 reply.
                            callback.success(body);
                        }
                    }
                });
            }

            @Override
            public void onFailure(retrofit2.Call<T> c, final Throwable t) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // getMessage() can be null, so msg may be null.
                        callback.failure(-1, t.getMessage());
                    }
                });
            }
        });
    }
}
