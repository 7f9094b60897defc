/*
 * Picker item for a bank branch that displays subName; abstract, so a subclass supplies the
 * Parcelable methods, while bankCode, province and city mirror the bankSubs query fields.
 */
package com.ralbenor.waiter.data;

import abs.sqlite.Table;

import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

@Table
abstract class AbsBankSub implements Parcelable, IPickerViewData {
    public String id;

    public String bankCode;

    public String subCode;

    public String subName;

    public String province;

    public String city;

    @Override
    public String getPickerViewText() {
        return subName;
    }
}
