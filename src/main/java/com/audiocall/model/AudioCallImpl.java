/*
 * Runs one kind of call from end to end. Invitations are sent, answered and cancelled through the
 * IM signalling, carrying a small JSON payload with the call type and room id. The talk itself
 * happens in a TRTC room whose number the caller picks. The instance tracks the pending incoming
 * invitation, the outgoing invitations still unanswered, the remote users in the room and whether
 * it is in the room. Signalling and room callbacks update that state, then notify a copy of the
 * listener list. login must come before groupCall or accept, because entering the room uses its id
 * and signature.
 */
package com.audiocall.model;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import call.audio.core.CallManager;

/**
 * The call engine: invitations go through the IM signalling, the call itself is a TRTC room. One
 * per process and kind of call (this one for voice calls, call.video.PlayerHolder for video calls);
 * the events reach the listeners on the main thread.
 */
public class AudioCallImpl implements CallManager {
    /** 邀请无人接听的秒数 */
    static final int TIME_OUT = 30;
    /**
     * Every live engine, voice and video. busy() scans them all, so a call of either kind blocks
     * new invitations of both kinds.
     */
    private static final List<AudioCallImpl> engines = new ArrayList<>();
    private static AudioCallImpl instance;

    protected final TRTCCloud trtcCloud;
    private final List<AudioCallListener> listeners = new ArrayList<>();
    private final int callType; // 1 语音, 2 视频
    protected String userId;
    private String userSig;
    private String inviteId; // 收到的邀请
    private int roomId;
    private boolean inRoom;
    private final Map<String, String> invites = new HashMap<>(); // 发出的邀请: 对方 id → 邀请 id
    private final Set<String> roomUsers = new HashSet<>();

    public static AudioCallImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AudioCallImpl(context, 1);
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.destroy();
        }
        instance = null;
    }

    protected AudioCallImpl(Context context, int type) {
        // sharedInstance gives one TRTCCloud per app, so the voice and video engines share the
        // same object.
        trtcCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
        callType = type;
        engines.add(this);
        // Every engine hears every invitation, and each one filters by call_type in
        // onReceiveNewInvitation.
        init();
    }

    /** 登录: 进房用的用户和签名 */
    public void login(String id, String sig) {
        userId = id;
        userSig = sig;
    }

    @Override
    public void init() {
        // Removing first keeps a repeated init from registering the listener twice, which would
        // deliver each invitation twice.
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
    }

    protected void destroy() {
        // hangup rejects, cancels and leaves the room first. Only then does the engine stop
        // hearing invitations and leave busy()'s list.
        hangup();
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
        engines.remove(this);
    }

    @Override
    public void addListener(AudioCallListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AudioCallListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loops iterate over this copy, so a listener that adds or removes listeners while being
     * notified does not disturb them.
     */
    protected List<AudioCallListener> listeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    public void groupCall(List<String> userIds, String groupId) {
        // nextInt(MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so the room id runs from 1 to
        // MAX_VALUE - 1. It must be set before the invites, because data() reads it.
        roomId = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        enterRoom();
        for (String id : userIds) {
            // Each invitee maps to the invitation id the signalling returns. Replies and timeouts
            // are matched against this map, and hangup cancels whatever is left in it.
            invites.put(id, V2TIMManager.getSignalingManager().invite(id, data(), TIME_OUT, errorCallback));
        }
    }

    @Override
    public void accept() {
        // inviteId is cleared before entering, so a second accept or reject does nothing. roomId
        // was already taken from the invitation's data.
        if (inviteId != null) {
            V2TIMManager.getSignalingManager().accept(inviteId, data(), errorCallback);
            inviteId = null;
            enterRoom();
        }
    }

    @Override
    public void reject() {
        if (inviteId != null) {
            V2TIMManager.getSignalingManager().reject(inviteId, data(), null);
            inviteId = null;
        }
    }

    /** 挂断: 未接听的拒绝, 未接通的邀请取消, 通话中的退房 */
    @Override
    public void hangup() {
        // Reject any pending incoming invitation, cancel each unanswered outgoing one, then leave
        // the room. When idle, this only clears state.
        reject();
        for (String id : invites.values()) {
            V2TIMManager.getSignalingManager().cancel(id, data(), null);
        }
        invites.clear();
        exitRoom();
    }

    @Override
    public void setMute(boolean isMute) {
        trtcCloud.muteLocalAudio(isMute);
    }

    @Override
    public void setHandsFree(boolean isHandsFree) {
        trtcCloud.setAudioRoute(isHandsFree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    /** 有人的视频开了或关了: 视频引擎告诉它的监听者 */
    protected void onUserVideoAvailable(String id, boolean available) {
    }

    private String data() {
        // A voice engine in room 123456 produces {"call_type":1,"room_id":123456}.
        return "{\"call_type\":" + callType + ",\"room_id\":" + roomId + "}";
    }

    private void enterRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = userId;
        params.userSig = userSig;
        params.roomId = roomId;
        // The listener is set on every entry because the TRTCCloud is shared, so room events go to
        // the engine that entered last.
        trtcCloud.setListener(trtcListener);
        // Type 1 enters in the audio-call scene; any other type enters in the video-call scene.
        trtcCloud.enterRoom(params, callType == 1 ? TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL : TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        trtcCloud.startLocalAudio();
        inRoom = true;
    }

    private void exitRoom() {
        // Leaves TRTC only if this engine entered, but the flag and the user set are reset either
        // way.
        if (inRoom) {
            trtcCloud.exitRoom();
        }
        inRoom = false;
        roomUsers.clear();
    }

    /** 房里只剩自己, 也没有人要来了: 通话结束 */
    private void endIfAlone() {
        // Suppose the caller invited A and B. A rejects, leaving B in invites, so the call goes
        // on. B joins, which moves B from invites to roomUsers. When B leaves, both sets are
        // empty, so onCallEnd fires.
        if (inRoom && invites.isEmpty() && roomUsers.isEmpty()) {
            exitRoom();
            for (AudioCallListener l : listeners()) l.onCallEnd();
        }
    }

    private static boolean busy() {
        for (AudioCallImpl engine : engines) {
            // An engine is busy while it holds an incoming invitation, sits in a room, or still
            // has outgoing invitations.
            if (engine.inviteId != null || engine.inRoom || !engine.invites.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private final V2TIMCallback errorCallback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
            for (AudioCallListener l : listeners()) l.onError(code, desc);
        }
    };

    private final V2TIMSignalingListener signalingListener = new V2TIMSignalingListener() {
        @Override
        public void onReceiveNewInvitation(String id, String inviter, String groupID, List<String> inviteeList, String data) {
            try {
                JSONObject json = new JSONObject(data);
                // An invitation of the other call type is left to the other engine, which receives
                // it too.
                if (json.getInt("call_type") != callType) {
                    return;
                }
                if (busy()) {
                    // The line_busy data makes the inviting engine report onLineBusy instead of
                    // onReject.
                    V2TIMManager.getSignalingManager().reject(id, "{\"line_busy\":1}", null);
                    return;
                }
                // Data that is not JSON, or that lacks call_type or room_id, drops the invitation
                // without a reply.
                roomId = json.getInt("room_id");
            } catch (JSONException e) {
                return;
            }
            // While this id is set, any further invitation is refused as busy.
            inviteId = id;
            for (AudioCallListener l : listeners()) l.onInvited(inviter, inviteeList, !groupID.isEmpty(), callType);
        }

        @Override
        public void onInviteeRejected(String id, String invitee, String data) {
            // A reply counts only if it matches both the invitee and the stored invitation id, so
            // replies to invitations that are unknown or already dropped are ignored.
            if (id.equals(invites.get(invitee))) {
                invites.remove(invitee);
                for (AudioCallListener l : listeners()) {
                    // String.valueOf turns null data into the text null, so contains cannot throw.
                    if (String.valueOf(data).contains("line_busy")) l.onLineBusy(invitee);
                    else l.onReject(invitee);
                }
                endIfAlone();
            }
        }

        @Override
        public void onInvitationCancelled(String id, String inviter, String data) {
            if (id.equals(inviteId)) {
                inviteId = null;
                for (AudioCallListener l : listeners()) l.onCallingCancel();
            }
        }

        @Override
        public void onInvitationTimeout(String id, List<String> inviteeList) {
            // Callee side: the pending incoming invitation expired.
            if (id.equals(inviteId)) {
                inviteId = null;
                for (AudioCallListener l : listeners()) l.onCallingTimeout();
                return;
            }
            // Caller side: each matching invitee is dropped and reported as not answering.
            for (String invitee : inviteeList) {
                if (id.equals(invites.get(invitee))) {
                    invites.remove(invitee);
                    for (AudioCallListener l : listeners()) l.onNoResp(invitee);
                }
            }
            endIfAlone();
        }
    };

    private final TRTCCloudListener trtcListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
            for (AudioCallListener l : listeners()) l.onError(errCode, errMsg);
        }

        @Override
        public void onRemoteUserEnterRoom(String id) {
            // A joining user is no longer pending, so hangup will not cancel their invitation, and
            // endIfAlone counts them as present.
            invites.remove(id);
            roomUsers.add(id);
            for (AudioCallListener l : listeners()) l.onUserEnter(id);
        }

        @Override
        public void onRemoteUserLeaveRoom(String id, int reason) {
            roomUsers.remove(id);
            for (AudioCallListener l : listeners()) l.onUserLeave(id);
            endIfAlone();
        }

        @Override
        public void onUserAudioAvailable(String id, boolean available) {
            for (AudioCallListener l : listeners()) l.onUserAudioAvailable(id, available);
        }

        @Override
        public void onUserVideoAvailable(String id, boolean available) {
            AudioCallImpl.this.onUserVideoAvailable(id, available);
        }
    };
}
