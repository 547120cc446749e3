/*
 * setPicker fills the wheels, and each turn of the first wheel refills the second from the inner
 * list at its index, starting again at the top.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Stand-in for PickerView's option picker (a library not served here): a dialog with one platform
 * NumberPicker per column, the second column following the first, that hands the picked indexes
 * to the listener on "确定".
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int submitColor, textSize;
    private final String[] labels;
    private final TextView title;
    private final NumberPicker first, second;
    private List<? extends List<?>> items2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int titleBackground, int submitColor, int textSize, String[] labels) {
        this.context = context;
        this.listener = listener;
        this.submitColor = submitColor;
        this.textSize = textSize;
        this.labels = labels;
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        title.setBackgroundColor(titleBackground);
        first = wheel();
        second = wheel();
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                fill(second, items2 == null ? null : items2.get(newValue), labels[1]);
            }
        });
    }

    private NumberPicker wheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (textSize > 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    private static void fill(NumberPicker wheel, List<?> items, String label) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items == null || items.isEmpty() ? 0 : items.size() - 1);
        String[] texts = new String[wheel.getMaxValue() + 1];
        for (int i = 0; i < texts.length; i++) {
            Object item = items == null || items.isEmpty() ? "" : items.get(i);
            texts[i] = (item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item))
                    + (label == null ? "" : label);
        }
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<? extends List<?>> options2) {
        items2 = options2;
        fill(first, options1, labels[0]);
        fill(second, options2 == null || options2.isEmpty() ? null : options2.get(0), labels[1]);
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(first);
        if (items2 != null) wheels.addView(second);
        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(title).setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The third index is always 0, because this stub has only two wheels,
                        // while PickerView's option picker can link a third.
                        listener.onOptionsSelect(first.getValue(), items2 == null ? 0 : second.getValue(), 0, first);
                    }
                }).show();
        if (submitColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitColor);
    }
}
