// Stand-in for com.bigkoo.pickerview.builder.TimePickerBuilder (Bigkoo/Android-PickerView 4.1.x),
// which no registry serves: builds a TimePickerView with a title and a select listener.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {

  private final Context context;
  private final OnTimeSelectListener listener;
  private String title;

  public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public TimePickerBuilder setTitleText(String title) {
    this.title = title;
    return this;
  }

  /**
   * Which of year, month, day, hour, minute, second to offer. This stand-in offers a date (year,
   * month, day) whatever the flags say; the callers ask for exactly that.
   */
  public TimePickerBuilder setType(boolean[] type) {
    return this;
  }

  public TimePickerView build() {
    return new TimePickerView(context, title, listener);
  }
}
