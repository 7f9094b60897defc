/*
 * Order record mapped from the server's order JSON and stored in the table _order, each field
 * taking its JSON key from SerializedName. Three static nested types describe the customer, the
 * vehicle and the projects, and a project's products list nests further Project entries. The
 * constructor is package-private, so concrete subclasses must live in this package.
 */
package com.ralbenor.waiter.data;

import abs.sqlite.Table;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The table is named _order rather than order, which is an SQL keyword.
 */
@Table("_order")
public abstract class AbsOrder {

    @SerializedName("id")
    public String id;

    /**
     * amount and totalAmount are floats with about seven significant digits, so 12345.67 is held
     * as 12345.669921875.
     */
    @SerializedName("amount")
    public float amount;

    @SerializedName("orderOpportunityMonth")
    public String orderOpportunityMonth;

    /**
     * orderOpStatus is an int while status is a String, so Gson needs a number, or a numeric
     * string, here but takes any string for status.
     */
    @SerializedName("orderOpStatus")
    public int orderOpStatus;

    @SerializedName("src")
    public String src;

    @SerializedName("srcText")
    public String srcText;

    @SerializedName("openId")
    public String openId;

    @SerializedName("channel")
    public String channel;

    @SerializedName("companyId")
    public String companyId;

    @SerializedName("storeId")
    public String storeId;

    @SerializedName("remark")
    public String remark;

    @SerializedName("type")
    public String type;

    @SerializedName("status")
    public String status;

    @SerializedName("vehicle")
    public String vehicle;

    @SerializedName("saleNo")
    public String saleNo;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("qztTradeNo")
    public String qztTradeNo;

    @SerializedName("qztTradeStatus")
    public String qztTradeStatus;

    @SerializedName("qztTradeTime")
    public String qztTradeTime;

    @SerializedName("customerId")
    public String customerId;

    @SerializedName("clientName")
    public String clientName;

    @SerializedName("vcode")
    public String vcode;

    @SerializedName("storeName")
    public String storeName;

    @SerializedName("totalAmount")
    public float totalAmount;

    @SerializedName("couponId")
    public String couponId;

    @SerializedName("licenceNo")
    public String licenceNo;

    @SerializedName("salePerson")
    public String salePerson;

    @SerializedName("saleDate")
    public String saleDate;

    @SerializedName("tel")
    public String tel;

    @SerializedName("callstatus")
    public int callstatus;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("icon")
    public String icon;

    @SerializedName("reserveTime")
    public String reserveTime;

    @SerializedName("paytype")
    public String paytype;

    /**
     * Left null when the JSON has no projects key, since Gson does not set absent fields.
     */
    @SerializedName("projects")
    public List<Project> projects;

    @SerializedName("customerInfo")
    public Customer customerInfo;

    @SerializedName("vehicleInfo")
    public Vehicle vehicleInfo;

    /**
     * Package-private, so only classes in com.ralbenor.waiter.data can extend this type.
     */
    AbsOrder() {
    }

    /**
     * Static nested, so Gson can create it without an enclosing AbsOrder instance.
     */
    public static class Customer {

        @SerializedName("id")
        public String id;

        @SerializedName("companyId")
        public String companyId;

        @SerializedName("storeId")
        public String storeId;

        @SerializedName("openid")
        public String openid;

        @SerializedName("remark")
        public String remark;

        @SerializedName("name")
        public String name;

        @SerializedName("phone")
        public String phone;

        @SerializedName("createTime")
        public String createTime;
    }

    public static class Project {

        @SerializedName("id")
        public String id;

        @SerializedName("projectId")
        public String projectId;

        @SerializedName("projectType")
        public int projectType;

        @SerializedName("projectName")
        public String projectName;

        /**
         * price is a double, unlike the float amounts on the order.
         */
        @SerializedName("price")
        public double price;

        @SerializedName("productName")
        public String productName;

        /**
         * Declared as Object, so Gson fills it with whatever the JSON holds: a number becomes a
         * Double (7 reads as 7.0), a string a String and an object a map, and callers must check
         * the type.
         */
        @SerializedName("productId")
        public Object productId;

        @SerializedName("orderId")
        public String orderId;

        @SerializedName("saleNum")
        public int saleNum;

        /**
         * Same Object mapping as productId, so a number arrives as a Double.
         */
        @SerializedName("total")
        public Object total;

        @SerializedName("type")
        public Object type;

        /**
         * Recursive: a project can hold product entries of the same type, as deep as the JSON
         * goes.
         */
        @SerializedName("products")
        public List<Project> products;
    }

    public static class Vehicle {

        @SerializedName("id")
        public String id;

        @SerializedName("licenceNo")
        public String licenceNo;

        @SerializedName("vehicleId")
        public String vehicleId;

        @SerializedName("storeId")
        public String storeId;

        @SerializedName("companyId")
        public String companyId;

        @SerializedName("customerId")
        public String customerId;

        @SerializedName("customerName")
        public String customerName;

        @SerializedName("customerPhone")
        public String customerPhone;

        @SerializedName("mileage")
        public String mileage;

        @SerializedName("remark")
        public String remark;

        @SerializedName("vehicleName")
        public String vehicleName;

        @SerializedName("familyId")
        public String familyId;

        @SerializedName("familyName")
        public String familyName;

        @SerializedName("yearPatternId")
        public String yearPatternId;

        @SerializedName("brandId")
        public String brandId;

        @SerializedName("brandIco")
        public String brandIco;

        @SerializedName("brandName")
        public String brandName;

        @SerializedName("yearPattern")
        public String yearPattern;

        /**
         * Each coupon object keeps only the three fixed keys below; Gson skips any other key.
         */
        @SerializedName("coupons")
        public List<Coupons> coupons;

        public static class Coupons {

            @SerializedName("additionalProp1")
            public String additionalProp1;

            @SerializedName("additionalProp2")
            public String additionalProp2;

            @SerializedName("additionalProp3")
            public String additionalProp3;
        }
    }
}
