package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for PickerView's option picker builder (see OptionsPickerView), with the setters that
 * the app calls, under the names it calls them by.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int titleBackground, submitColor, textSize;
    private String[] labels = new String[3];

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The title bar's background colour. */
    public OptionsPickerBuilder setTitleBackground(int color) {
        titleBackground = color;
        return this;
    }

    /** The confirm button's text colour. */
    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    /** The wheels' text size, in sp. */
    public OptionsPickerBuilder setTextSize(int size) {
        textSize = size;
        return this;
    }

    /** The unit shown after each wheel's items. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        labels = new String[] {label1, label2, label3};
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, titleBackground, submitColor, textSize, labels);
    }
}
