package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the IM UI kit's title bar of the chat screen. */
public class TitleBarLayout extends LinearLayout {

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
