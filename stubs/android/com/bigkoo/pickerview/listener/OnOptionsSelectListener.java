// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Bigkoo/Android-PickerView 4.1.x),
// which no registry serves: called with the chosen index of each level (0 for an unused level).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
  void onOptionsSelect(int options1, int options2, int options3, View v);
}
