package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** Stand-in for the IM UI kit's message list of the chat screen. */
public class MessageLayout extends RecyclerView {

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
