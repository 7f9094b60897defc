/*
 * Describes a service selected for confirmation and its line items. Gson fills these objects from
 * JSON through the SerializedName keys, and they pass between Android components as Parcelables.
 * ServiceConfirm holds the service's ids, name, description and type plus two UI flags, and it
 * owns a list of Item records carrying product, price, quantity and store data. Box wraps a list
 * of ServiceConfirm under the JSON key project. Each class's parcel constructor must read fields
 * in exactly the order its writeToParcel writes them.
 */
package com.ralbenor.waiter.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceConfirm implements Parcelable {

    /**
     * Gson fills id from the key projectName, or from serviceId when that key appears instead.
     */
    @SerializedName(value = "projectName", alternate = "serviceId")
    public String id;
    @SerializedName("projectId")
    public String pId;
    @SerializedName("service")
    public String name;
    @SerializedName("serviceDesc")
    public String des;
    @SerializedName("type")
    public String type;
    /**
     * These flags have no SerializedName, so Gson matches them by their own names. Because a
     * no-argument constructor exists, a JSON object without them leaves the defaults false and
     * true.
     */
    public boolean isEdit = false;
    public boolean isCheck = true;

    @SerializedName("projectItem")
    public List<Item> items;

    public ServiceConfirm() {
    }

    public class Box {
        public ArrayList<ServiceConfirm> project;
    }




    /**
     * The read order starts with pId, not id, matching writeToParcel rather than the field
     * declaration order.
     */
    protected ServiceConfirm(Parcel in) {
        pId = in.readString();
        id = in.readString();
        name = in.readString();
        des = in.readString();
        type = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        isEdit = in.readByte() != 0;
        isCheck = in.readByte() != 0;
        // Pairs with writeTypedList in writeToParcel; each element is rebuilt through
        // Item.CREATOR.
        items = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Creator<ServiceConfirm> CREATOR = new Creator<ServiceConfirm>() {
        @Override
        public ServiceConfirm createFromParcel(Parcel in) {
            return new ServiceConfirm(in);
        }

        @Override
        public ServiceConfirm[] newArray(int size) {
            return new ServiceConfirm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pId);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(des);
        dest.writeString(type);
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeTypedList(items);
    }

    public static class Item implements Parcelable {



        @SerializedName("band")
        public String band;               // "品牌：",
        @SerializedName("companyID")
        public String companyID;
        @SerializedName("companyName")
        public String companyName;
        @SerializedName("id")
        public String id;               // 主键ID
        @SerializedName("price")
        public float price;               // "商品价格：",
        @SerializedName("productId")
        public String productId;               // "商品ID：",
        @SerializedName("productName")
        public String productName;               // "商品名称：,
        @SerializedName("projectId")
        public String projectId;               // "项目ID：",

        @SerializedName("projectName")
        public String projectName;               // "项目名称：",
        @SerializedName("quantity")
        public int quantity;               // 商品销量
        @SerializedName("remark")
        public String remark;               // 备注
        @SerializedName("saleNo")
        public String saleNo;               // "销售单号：",
        @SerializedName("salePerson")
        public String salePerson;               //销售人员id
        @SerializedName("specMode")
        public String specMode;               // 规格商品型号：
        @SerializedName("storeId")
        public String storeId;               // "销售门店id：",
        @SerializedName("storeName")
        public String storeName;               // "门店名称：",
        @SerializedName("totalAccount")
        public double totalAccount;               // 总计金额
        /**
         * When saleNum is absent from the JSON, this field keeps its default of 1, since Gson
         * builds Item through its no-argument constructor.
         */
        @SerializedName(value = "saleNum")
        public int num = 1;


        /**
         * Reads the same eighteen fields in the same order writeToParcel writes them. price is a
         * float and totalAccount a double, so each must use the matching read call or every later
         * field shifts.
         */
        protected Item(Parcel in) {
            band = in.readString();
            companyID = in.readString();
            companyName = in.readString();
            id = in.readString();
            price = in.readFloat();
            productId = in.readString();
            productName = in.readString();
            projectId = in.readString();
            projectName = in.readString();
            quantity = in.readInt();
            remark = in.readString();
            saleNo = in.readString();
            salePerson = in.readString();
            specMode = in.readString();
            storeId = in.readString();
            storeName = in.readString();
            totalAccount = in.readDouble();
            num = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(band);
            dest.writeString(companyID);
            dest.writeString(companyName);
            dest.writeString(id);
            dest.writeFloat(price);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(projectId);
            dest.writeString(projectName);
            dest.writeInt(quantity);
            dest.writeString(remark);
            dest.writeString(saleNo);
            dest.writeString(salePerson);
            dest.writeString(specMode);
            dest.writeString(storeId);
            dest.writeString(storeName);
            dest.writeDouble(totalAccount);
            dest.writeInt(num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Item() {
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };


    }

}
