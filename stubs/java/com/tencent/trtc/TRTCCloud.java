package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent's real-time audio and video SDK (a media device and service that can't be
 * had here): the rooms of the phones in this process, in memory, with no network, camera or sound.
 * A phone entering or leaving a room (which stops its microphone and camera), turning its
 * microphone on or off, or its camera on, is told to the other phones of that room on the main thread. sharedInstance is this phone's; a run or a test
 * plays another phone with a TRTCCloud of its own.
 */
public class TRTCCloud {
    private static final Map<Integer, List<TRTCCloud>> rooms = new HashMap<>();
    private static TRTCCloud shared;
    private TRTCCloudListener listener = new TRTCCloudListener() { };
    private TRTCCloudDef.TRTCParams room;
    private boolean audio, muted, video;
    private TXCloudVideoView preview;

    public static TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        exitRoom();
        if (params.userId == null || params.userId.isEmpty() || params.userSig == null || params.userSig.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(-3316, "userId or userSig is empty", null);
                }
            });
            return;
        }
        room = params;
        if (!rooms.containsKey(params.roomId)) rooms.put(params.roomId, new ArrayList<TRTCCloud>());
        for (TRTCCloud other : rooms.get(params.roomId)) {
            other.entered(this);
            entered(other);
        }
        rooms.get(params.roomId).add(this);
    }

    public void exitRoom() {
        if (room == null) return;
        rooms.get(room.roomId).remove(this);
        for (final TRTCCloud other : rooms.get(room.roomId)) {
            final String userId = room.userId;
            post(new Runnable() {
                @Override
                public void run() {
                    other.listener.onRemoteUserLeaveRoom(userId, 0);
                }
            });
        }
        room = null;
        audio = muted = video = false;
        show(preview, null);
        preview = null;
    }

    public void startLocalAudio() {
        audio = true;
        audioChanged();
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
        audioChanged();
    }

    /** There is no sound here, so the route goes nowhere. */
    public void setAudioRoute(int route) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        preview = view;
        video = true;
        show(view, "camera");
        for (TRTCCloud other : others()) other.videoChanged(room.userId, true);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        show(view, userId);
    }

    private static void show(TXCloudVideoView view, String stream) {
        if (view == null) return;
        view.setContentDescription(stream);
        view.setBackgroundColor(stream == null ? Color.BLACK : stream.equals("camera") ? Color.rgb(60, 120, 200) : Color.rgb(200, 120, 60));
    }

    private List<TRTCCloud> others() {
        List<TRTCCloud> others = new ArrayList<>();
        if (room != null) others.addAll(rooms.get(room.roomId));
        others.remove(this);
        return others;
    }

    private void entered(final TRTCCloud other) {
        final String userId = other.room.userId;
        final boolean hasAudio = other.audio && !other.muted, hasVideo = other.video;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRemoteUserEnterRoom(userId);
                if (hasAudio) listener.onUserAudioAvailable(userId, true);
                if (hasVideo) listener.onUserVideoAvailable(userId, true);
            }
        });
    }

    private void audioChanged() {
        for (final TRTCCloud other : others()) {
            final String userId = room.userId;
            final boolean available = audio && !muted;
            post(new Runnable() {
                @Override
                public void run() {
                    other.listener.onUserAudioAvailable(userId, available);
                }
            });
        }
    }

    private void videoChanged(final String userId, final boolean available) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUserVideoAvailable(userId, available);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
