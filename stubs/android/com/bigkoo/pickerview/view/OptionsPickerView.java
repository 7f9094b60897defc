// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Bigkoo/Android-PickerView 4.1.x), which
// no registry serves: an AlertDialog with one NumberPicker per level (one or two levels; the second
// follows the first). OK calls the listener with the chosen indices (0 for the unused third level).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

  private final Context context;
  private final String title;
  private final OnOptionsSelectListener listener;
  private List<T> options1Items = Collections.emptyList();
  private List<List<T>> options2Items;

  public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
    this.context = context;
    this.title = title;
    this.listener = listener;
  }

  public void setPicker(List<T> options1Items) {
    setPicker(options1Items, null);
  }

  public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
    this.options1Items = options1Items;
    this.options2Items = options2Items;
  }

  public void show() {
    final LinearLayout root = new LinearLayout(context);
    root.setGravity(Gravity.CENTER);
    final NumberPicker picker1 = new NumberPicker(context);
    fill(picker1, options1Items);
    root.addView(picker1);
    final NumberPicker picker2 = options2Items == null ? null : new NumberPicker(context);
    if (picker2 != null) {
      fill(picker2, level2(0));
      root.addView(picker2);
      picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
        @Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
          fill(picker2, level2(newVal));
        }
      });
    }
    // Title and Cancel/OK come from a platform dialog here, while the library's view draws its own
    // title bar with its own confirm and cancel text.
    new AlertDialog.Builder(context)
        .setTitle(title)
        .setView(root)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            listener.onOptionsSelect(picker1.getValue(), picker2 == null ? 0 : picker2.getValue(), 0, root);
          }
        })
        .show();
  }

  private List<T> level2(int option1) {
    return option1 < options2Items.size() ? options2Items.get(option1) : Collections.<T>emptyList();
  }

  /** Shows the items' names; an empty list shows one blank row (NumberPicker needs one). */
  private static void fill(NumberPicker picker, List<?> items) {
    String[] names = new String[Math.max(items.size(), 1)];
    names[0] = "";
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
          : String.valueOf(item);
    }
    picker.setDisplayedValues(null);
    picker.setMinValue(0);
    picker.setMaxValue(names.length - 1);
    picker.setDisplayedValues(names);
    picker.setValue(0);
  }
}
