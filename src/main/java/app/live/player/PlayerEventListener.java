package app.live.player;

import call.audio.core.CallManagerListener;

/** The video-call engine's events: those of a call, and the video of each user. */
public interface PlayerEventListener extends CallManagerListener {
    void onUserVideoAvailable(String userId, boolean isVideoAvailable);

    default void onError(int code, String msg) {
    }
}
