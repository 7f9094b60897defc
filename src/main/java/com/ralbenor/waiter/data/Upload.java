/*
 * Holds an uploaded file's id and URL, read from JSON key fullUrl.
 */
package com.ralbenor.waiter.data;

import com.google.gson.annotations.SerializedName;

public class Upload {

    @SerializedName(value = "fullUrl")
    public String url;
    public String id;
}
