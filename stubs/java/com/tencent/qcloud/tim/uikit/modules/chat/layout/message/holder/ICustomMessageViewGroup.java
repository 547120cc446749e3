package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** Stand-in for the IM UI kit's bubble of a custom message (see MessageLayout). */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
