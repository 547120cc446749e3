package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/** Stand-in for the IM UI kit's description of a conversation, handed between screens. */
public class ChatInfo implements Serializable {
}
