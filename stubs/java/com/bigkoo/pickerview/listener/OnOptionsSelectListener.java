package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for PickerView's option listener (see OptionsPickerView). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
