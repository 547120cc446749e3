package com.tencent.imsdk;

/** Stand-in for Tencent IM's kinds of conversation (see TIMManager): one to one. */
public enum TIMConversationType {
    C2C
}
