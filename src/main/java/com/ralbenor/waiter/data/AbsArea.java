/*
 * Picker item for an area showing name; pCode reads JSON parentCode, and childs nests further Area
 * entries into a tree.
 */
package com.ralbenor.waiter.data;

import abs.sqlite.Table;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table
class AbsArea implements IPickerViewData {

    public String code;

    public String name;

    @SerializedName("parentCode")
    public String pCode;

    public List<Area> childs;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
