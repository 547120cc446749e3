package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Tencent IM's signalling (a messaging service that can't be had here): invitations
 * between the IM users of the phones in this process, in memory, with no network. Every event
 * is handled on the main thread in the order of the calls (so a sign-in under way comes first) and
 * reaches the listeners of the phones signed in as its addressee; an invitation that nobody answers
 * times out. V2TIMManager holds this phone's, signed in through TUIKit; a run
 * or a test plays another phone with one made for that user.
 */
public class V2TIMSignalingManager {
    private static final List<V2TIMSignalingManager> phones = new ArrayList<>();
    /** Open invitations by id: inviter, then invitee. */
    private static final Map<String, String[]> invitations = new HashMap<>();
    private final String userId;
    private final List<V2TIMSignalingListener> listeners = new ArrayList<>();

    /** The signalling of a phone signed in as that user; null for this phone's IM user. */
    public V2TIMSignalingManager(String userId) {
        this.userId = userId;
        phones.add(this);
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        listeners.add(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.remove(listener);
    }

    public String invite(final String invitee, final String data, final int timeout, final V2TIMCallback callback) {
        final String inviteID = UUID.randomUUID().toString();
        post(new Runnable() {
            @Override
            public void run() {
                final String inviter = user();
                if (inviter == null) {
                    if (callback != null) callback.onError(6014, "not logged in");
                    return;
                }
                invitations.put(inviteID, new String[] {inviter, invitee});
                for (V2TIMSignalingListener l : listeners(invitee)) l.onReceiveNewInvitation(inviteID, inviter, "", Collections.singletonList(invitee), data);
                if (callback != null) callback.onSuccess();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (invitations.remove(inviteID) == null) return;
                        for (V2TIMSignalingListener l : listeners(inviter, invitee)) l.onInvitationTimeout(inviteID, Collections.singletonList(invitee));
                    }
                }, timeout * 1000L);
            }
        });
        return inviteID;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        reply(inviteID, 1, data, callback);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        reply(inviteID, 2, data, callback);
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        reply(inviteID, 0, data, callback);
    }

    /** Closes an invitation: the inviter cancels (side 0), the invitee accepts (1) or rejects (2). */
    private void reply(final String inviteID, final int side, final String data, final V2TIMCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String[] invitation = invitations.get(inviteID);
                if (invitation == null || !invitation[side == 0 ? 0 : 1].equals(user())) {
                    if (callback != null) callback.onError(8010, "invitation is invalid or timed out");
                    return;
                }
                invitations.remove(inviteID);
                for (V2TIMSignalingListener l : listeners(invitation[side == 0 ? 1 : 0])) {
                    if (side == 0) l.onInvitationCancelled(inviteID, invitation[0], data);
                    else if (side == 1) l.onInviteeAccepted(inviteID, invitation[1], data);
                    else l.onInviteeRejected(inviteID, invitation[1], data);
                }
                if (callback != null) callback.onSuccess();
            }
        });
    }

    private String user() {
        return userId != null ? userId : TUIKit.getLoginUser();
    }

    private static List<V2TIMSignalingListener> listeners(String... users) {
        List<V2TIMSignalingListener> found = new ArrayList<>();
        for (String user : users) {
            for (V2TIMSignalingManager phone : phones) if (user.equals(phone.user())) found.addAll(phone.listeners);
        }
        return found;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
