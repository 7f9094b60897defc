/*
 * Holds one service project: its id, code, name, description, labour price, working hours, type,
 * owning company and store, sorting and status, mapped from JSON keys by Gson. It is stored inside
 * ServiceCategory's projects column as JSON. It can also be passed as a Parcelable, whose
 * constructor reads the eleven fields in the order writeToParcel writes them.
 */
package com.ralbenor.waiter.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceProject implements Parcelable {
    @SerializedName("id")
    public String id;               // 项目id
    @SerializedName("projectCode")
    public String code;               // 项目code
    @SerializedName("projectName")
    public String name;               // 项目名称
    @SerializedName("projectDesc")
    public String desc;               // 项目描述
    @SerializedName("whPrice")
    public float price;               // 工时费用
    @SerializedName("workingHours")
    public String hours;               // 工时时间
    @SerializedName("type")
    public String type;
    @SerializedName("companyId")
    public String companyId;               // 所属公司
    @SerializedName("storeId")
    public String storeId;               // 指定门店
    @SerializedName("sorting")
    public int sorting;
    @SerializedName("status")
    public int status; //0：启动  1:停用

    /**
     * Any field added to writeToParcel must be read here at the same position, or every later
     * field reads the wrong bytes.
     */
    protected ServiceProject(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        desc = in.readString();
        price = in.readFloat();
        hours = in.readString();
        type = in.readString();
        companyId = in.readString();
        storeId = in.readString();
        sorting = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeFloat(price);
        dest.writeString(hours);
        dest.writeString(type);
        dest.writeString(companyId);
        dest.writeString(storeId);
        dest.writeInt(sorting);
        dest.writeInt(status);
    }

    public ServiceProject() {
    }

    public static final Creator<ServiceProject> CREATOR = new Creator<ServiceProject>() {
        @Override
        public ServiceProject createFromParcel(Parcel in) {
            return new ServiceProject(in);
        }

        @Override
        public ServiceProject[] newArray(int size) {
            return new ServiceProject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
