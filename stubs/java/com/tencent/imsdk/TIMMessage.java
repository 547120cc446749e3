package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Tencent IM's message (see TIMManager): its elements, its sender and its peer. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender, receiver;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }
}
