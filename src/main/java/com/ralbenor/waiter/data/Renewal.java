/*
 * Gson data holder for one product entry, read from the keys named in the annotations; price is a
 * double while salePrice is a float.
 */
package com.ralbenor.waiter.data;

import com.google.gson.annotations.SerializedName;

public class Renewal {

    @SerializedName("description")
    public String description;
    @SerializedName("id")
    public String id;
    @SerializedName("openingTime")
    public String openingTime;
    @SerializedName("price")
    public double price;
    @SerializedName("productName")
    public String productName;
    @SerializedName("salePrice")
    public float salePrice;
    @SerializedName("specification")
    public String specification;
    @SerializedName("status")
    public String status;

}
