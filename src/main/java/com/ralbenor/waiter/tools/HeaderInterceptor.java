/*
 * Adds the current sign-in token, when there is one, as a "token" header on each outgoing OkHttp
 * request.
 */
package com.ralbenor.waiter.tools;

import abs.Sign;
import abs.kit.KitSystem;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in user's token with every request, in the "token" header.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Sign sign = KitSystem.sign();
        // With no sign-in or no token the request still proceeds, only without the header;
        // header() replaces any earlier value.
        if (sign != null && sign.token() != null) {
            builder.header("token", sign.token());
        }
        return chain.proceed(builder.build());
    }
}
