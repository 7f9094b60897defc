/*
 * Carries five payment-result strings, filled by Gson from the JSON keys named in the annotations,
 * and passes them between Android components as a Parcelable.
 */
package com.ralbenor.waiter.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayResult implements Parcelable {

    @SerializedName("totleAmount")
    public String totleAmount;
    @SerializedName("clientName")
    public String clientName;
    @SerializedName("licenceNo")
    public String licenceNo;
    @SerializedName("tel")
    public String tel;
    @SerializedName("payUrl")
    public String payUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; changing one side alone shifts every later value.
        dest.writeString(this.totleAmount);
        dest.writeString(this.clientName);
        dest.writeString(this.licenceNo);
        dest.writeString(this.tel);
        dest.writeString(this.payUrl);
    }

    public PayResult() {
    }

    protected PayResult(Parcel in) {
        this.totleAmount = in.readString();
        this.clientName = in.readString();
        this.licenceNo = in.readString();
        this.tel = in.readString();
        this.payUrl = in.readString();
    }

    /**
     * The Parcelable framework uses this CREATOR to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
