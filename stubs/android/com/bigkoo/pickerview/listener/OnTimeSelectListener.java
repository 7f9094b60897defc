// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Bigkoo/Android-PickerView 4.1.x),
// which no registry serves: called with the chosen date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
  void onTimeSelect(Date date, View v);
}
