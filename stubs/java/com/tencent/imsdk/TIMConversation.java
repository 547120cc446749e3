package com.tencent.imsdk;

import java.util.List;

/** Stand-in for Tencent IM's conversation (see TIMManager): the messages between two users. */
public class TIMConversation {
    private final TIMManager manager;
    private final String peer;

    TIMConversation(TIMManager manager, String peer) {
        this.manager = manager;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        manager.send(peer, msg, callBack);
    }

    /** The messages between the two so far, oldest first. */
    public List<TIMMessage> getMessages() {
        return manager.history(peer);
    }
}
