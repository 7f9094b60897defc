/*
 * Picker item for a bank: code identifies it and the picker displays name.
 */
package com.ralbenor.waiter.data;

import abs.sqlite.Table;

import com.contrarywind.interfaces.IPickerViewData;

@Table
class AbsBank implements IPickerViewData {
    public String code;
    public String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
