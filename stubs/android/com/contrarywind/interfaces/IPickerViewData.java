// Stand-in for com.contrarywind.interfaces.IPickerViewData of WheelView (Bigkoo/Android-PickerView 4.1.x),
// which no registry serves: an item that names itself in a picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
  String getPickerViewText();
}
