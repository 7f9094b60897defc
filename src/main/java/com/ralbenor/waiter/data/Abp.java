/*
 * Paged response envelope: code and message sit at the top, the result object holds records, and
 * data() returns those records directly, so callers of orders get the list itself; success means
 * code 0.
 */
package com.ralbenor.waiter.data;

import abs.Ibs;

import com.google.gson.annotations.SerializedName;

public class Abp<T> implements Ibs<T> {

    public int code;

    @SerializedName("message")
    public String msg;

    @SerializedName("result")
    public Page<T> data;

    @Override
    public int code() {
        return code;
    }

    @Override
    public String msg() {
        return msg;
    }

    @Override
    public boolean success() {
        return code == 0;
    }

    @Override
    public T data() {
        return data.records;
    }

    /**
     * Static, so that Gson binds records to the envelope's own type argument.
     */
    public static class Page<E> {
        public E records;
    }
}
