// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Bigkoo/Android-PickerView 4.1.x), which no
// registry serves: an AlertDialog with a DatePicker; OK calls the listener with the chosen day
// (at 00:00 local time).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

  private final Context context;
  private final String title;
  private final OnTimeSelectListener listener;

  public TimePickerView(Context context, String title, OnTimeSelectListener listener) {
    this.context = context;
    this.title = title;
    this.listener = listener;
  }

  public void show() {
    final DatePicker picker = new DatePicker(context);
    // The buttons use the platform's Cancel and OK labels, while the library's view draws its own
    // title bar and button text.
    new AlertDialog.Builder(context)
        .setTitle(title)
        .setView(picker)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            listener.onTimeSelect(calendar.getTime(), picker);
          }
        })
        .show();
  }
}
