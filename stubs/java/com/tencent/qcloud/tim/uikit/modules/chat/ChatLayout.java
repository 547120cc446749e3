package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the IM UI kit's chat screen layout (title bar, messages, input). */
public class ChatLayout extends LinearLayout {

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
