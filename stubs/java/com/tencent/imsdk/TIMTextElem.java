package com.tencent.imsdk;

/** Stand-in for Tencent IM's text element (see TIMManager). */
public class TIMTextElem extends TIMElem {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
