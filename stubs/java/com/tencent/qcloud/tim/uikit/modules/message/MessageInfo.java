package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;

/** Stand-in for the IM UI kit's message as the chat shows it (see ChatLayout). */
public class MessageInfo {
    private final TIMMessage message;

    public MessageInfo(TIMMessage message) {
        this.message = message;
    }

    public TIMElem getElement() {
        return message.getElement(0);
    }

    public String getFromUser() {
        return message.getSender();
    }

    public boolean isSelf() {
        return getFromUser().equals(TUIKit.getLoginUser());
    }
}
