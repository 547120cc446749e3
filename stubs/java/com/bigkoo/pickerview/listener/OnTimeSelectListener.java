package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for PickerView's time listener (see TimePickerView). */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
