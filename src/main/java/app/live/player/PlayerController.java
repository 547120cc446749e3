/*
 * Declares the contract for a video player controller: setters for the play URL, pause, mute,
 * mirroring and listeners, calls that start, resume, stop and release playback, full-screen
 * switching, and helpers for requests and file uploads.
 */
package app.live.player;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public interface PlayerController {

    void init();

    // 配置
    void setPlayUrl(String playUrl);

    void setPaused(boolean paused);

    void setMuted(boolean mute);

    void setVideoMirror(boolean isMirror, TXCloudVideoView videoView);

    void setPlayListener(PlayerEventListener listener);

    void removeListener(PlayerEventListener listener);

    // 场景
    void startPlay();

    void resumePlay();

    void stopPlay();

    void release();

    void startPlayOnView(String playUrl, final TXCloudVideoView videoView);

    void enterFullScreen();

    void exitFullScreen();

    // utils
    void requestWithCallback(int method, final String url, final String param, final PlayCallback callback);

    void uploadFiles(List<String> urls, final int path, final String params);

    /**
     * Result callback passed to requestWithCallback; onError carries a status code and a message.
     */
    interface PlayCallback {
        void onSuccess();

        void onError(int statusCode, String errorMessage);
    }
}
