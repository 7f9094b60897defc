/*
 * Table-annotated banner record read from JSON, where each SerializedName matches its JSON key.
 * belong has no annotation, so Gson uses the field name itself, and type, status and hits are read
 * as ints.
 */
package com.ralbenor.waiter.data;

import abs.sqlite.Table;

import com.google.gson.annotations.SerializedName;

@Table
class AbsAd {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("createUserId")
    public String createUserId;

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("type")
    public int type;

    @SerializedName("status")
    public int status;

    @SerializedName("logo")
    public String logo;

    @SerializedName("url")
    public String url;

    @SerializedName("content")
    public String content;

    @SerializedName("startDate")
    public String startDate;

    @SerializedName("endDate")
    public String endDate;

    @SerializedName("hits")
    public int hits;

    public String belong;
}
