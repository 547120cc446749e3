package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Tencent IM's messaging (a messaging service that can't be had here): one-to-one
 * messages between the IM users of the phones in this process, kept in memory, with no network.
 * A message is handled on the main thread in the order of the calls and reaches the listeners of
 * the phones signed in as its peer. getInstance() is this phone's, signed in through TUIKit; a run
 * or a test plays another phone with one made for that user.
 */
public class TIMManager {
    private static final List<TIMManager> phones = new ArrayList<>();
    private static final List<TIMMessage> messages = new ArrayList<>();
    private static final TIMManager instance = new TIMManager(null);
    private final String userId;
    private final List<TIMMessageListener> listeners = new ArrayList<>();

    /** The messaging of a phone signed in as that user; null for this phone's IM user. */
    public TIMManager(String userId) {
        this.userId = userId;
        phones.add(this);
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public String getLoginUser() {
        return userId != null ? userId : TUIKit.getLoginUser();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    void send(final String peer, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String user = getLoginUser();
                if (user == null) {
                    if (callBack != null) callBack.onError(6014, "not logged in");
                    return;
                }
                msg.sender = user;
                msg.receiver = peer;
                messages.add(msg);
                for (TIMManager phone : phones) {
                    if (!peer.equals(phone.getLoginUser())) continue;
                    for (TIMMessageListener l : new ArrayList<>(phone.listeners)) l.onNewMessages(Collections.singletonList(msg));
                }
                if (callBack != null) callBack.onSuccess(msg);
            }
        });
    }

    List<TIMMessage> history(String peer) {
        String user = getLoginUser();
        List<TIMMessage> found = new ArrayList<>();
        for (TIMMessage m : messages) {
            if ((m.sender.equals(user) && m.receiver.equals(peer)) || (m.sender.equals(peer) && m.receiver.equals(user))) found.add(m);
        }
        return found;
    }
}
