package com.tencent.imsdk;

/** Stand-in for Tencent IM's custom element (see TIMManager): data that the app itself reads. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
