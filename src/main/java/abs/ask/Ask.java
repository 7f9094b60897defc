package abs.ask;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client: T is the endpoint interface, taken from the subclass's type argument; its
 * methods return abs.ask.Call. The proxy is built once, on the first ask().
 */
public abstract class Ask<T> {

    /**
     * null until the first ask(); built under that method's instance lock.
     */
    private T ask;

    /** Base URL; relative endpoint paths resolve against it, so it ends with a slash. */
    protected abstract String bindUrl();

    /**
     * Extra application interceptors, added in array order; null or an empty array adds none.
     */
    public Interceptor[] bindOkHttpInterceptor() {
        return null;
    }

    /** Last change to the builder before the client is built. */
    public void bindOkHttpBuilder(OkHttpClient.Builder builder) {
    }

    /** Connect, read and write timeout in milliseconds. */
    public int bindOkHttpTimeout() {
        return 30000;
    }

    @SuppressWarnings("unchecked")
    public synchronized T ask() {
        if (ask == null) {
            // Read once. Overriding the timeout later has no effect on a client that is already
            // built.
            int timeout = bindOkHttpTimeout();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS);
            Interceptor[] interceptors = bindOkHttpInterceptor();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            // Runs after the timeouts and interceptors are set, so it can override the timeouts
            // and add interceptors after the bound ones.
            bindOkHttpBuilder(builder);
            // Reads T from the direct generic superclass. The concrete class must extend
            // Ask<SomeInterface> itself; a raw Ask or an unparameterized intermediate subclass
            // fails this cast.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            ask = new Retrofit.Builder()
                    .baseUrl(bindUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new CallFactory())
                    .build()
                    .create((Class<T>) type);
        }
        return ask;
    }

    /**
     * Adapts retrofit2.Call&lt;R&gt; to abs.ask.Call&lt;R&gt;; callbacks go through Retrofit's
     * callback executor (the main thread on Android).
     */
    private static class CallFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
            // null lets Retrofit try the next adapter factory for other return types.
            if (getRawType(returnType) != Call.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("Call return type must be parameterized as Call<Foo>");
            }
            // For Call<? extends Foo> this gives Foo, the type the Gson converter decodes the body
            // into.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call<Object> adapt(retrofit2.Call<Object> call) {
                    // Each adapted call captures the executor, and Call.enqueue posts every result
                    // through it.
                    return new Call<>(call, retrofit.callbackExecutor());
                }
            };
        }
    }
}
