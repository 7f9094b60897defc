package com.ralbenor.waiter.data;

import abs.Ibs;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope: code 0 means success, message and result map to msg and data. Abp is the
 * paged sibling.
 */
public class Abs<T> implements Ibs<T> {

    public int code;

    @SerializedName("message")
    public String msg;

    @SerializedName("result")
    public T data;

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
        // Only code 0 counts as success; any other value, negative ones included, is a failure
        // whose text is in msg.
        return code == 0;
    }

    @Override
    public T data() {
        return data;
    }
}
