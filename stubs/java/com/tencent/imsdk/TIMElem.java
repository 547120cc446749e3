package com.tencent.imsdk;

/** Stand-in for Tencent IM's message element (see TIMManager): what one message carries. */
public class TIMElem {
}
