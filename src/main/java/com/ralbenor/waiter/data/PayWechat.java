/*
 * Holds payment request parameters parsed by Gson, plus a response code and message exposed
 * through the methods it overrides from Ibs.
 */
package com.ralbenor.waiter.data;

import abs.Ibs;

import com.google.gson.annotations.SerializedName;

public class PayWechat implements Ibs<String> {
    @SerializedName("appid")
    public String appid;
    @SerializedName("partnerid")
    public String partnerid;
    @SerializedName("timeStamp")
    public String timestamp;
    @SerializedName("nonceStr")
    public String noncestr;
    @SerializedName("prepay_id")
    public String prepayid;
    /**
     * Has no SerializedName, so Gson matches the key appPackage; the initial value stays when the
     * JSON omits it.
     */
    public String appPackage = "Sign=WXPay";
    @SerializedName("paySign")
    public String sign;

    public int code;
    @SerializedName("message")
    public String msg;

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
        // A missing code keeps the default 0, so it counts as success.
        return code == 0;
    }

    @Override
    public String data() {
        return null;
    }
}
