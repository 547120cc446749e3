/*
 * Turns the call engine into a video-call engine that can also stand in as a player controller. As
 * an AudioCallImpl built with call type 2, it answers only video invitations and enters rooms in
 * the video-call scene. It adds two things: showing a user's video on a view, and passing
 * video-availability events to listeners. Listeners live in the base class's list, and only those
 * that are PlayerEventListener get the video events.
 */
package call.video;

import android.content.Context;

import com.audiocall.model.AudioCallImpl;
import com.audiocall.model.AudioCallListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import app.live.player.PlayerController;
import app.live.player.PlayerEventListener;

/**
 * Holds the one video-call engine of the process: the call engine of AudioCallImpl for video
 * calls, with the camera and the video of the others.
 */
public class PlayerHolder extends AudioCallImpl implements PlayerController {
    /**
     * Built lazily by getInstance and dropped by destroyInstance. destroy hangs up and unregisters
     * first, so a later getInstance starts a fresh engine.
     */
    private static PlayerHolder instance;

    public static PlayerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerHolder(context);
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.destroy();
        }
        instance = null;
    }

    private PlayerHolder(Context context) {
        super(context, 2);
    }

    @Override
    public void setPlayListener(PlayerEventListener listener) {
        addListener(listener);
    }

    @Override
    public void removeListener(PlayerEventListener listener) {
        // The cast selects the inherited removeListener(AudioCallListener). Without it, overload
        // resolution picks this method again and it recurses.
        removeListener((AudioCallListener) listener);
    }

    @Override
    public void setMuted(boolean mute) {
        setMute(mute);
    }

    /** 在 view 上显示用户的视频: 自己的是摄像头 */
    @Override
    public void startPlayOnView(String userId, TXCloudVideoView videoView) {
        // this.userId is the id given to login. That user's own tile gets the local camera
        // preview, with true asking for the front camera; anyone else's tile gets the remote
        // stream.
        if (userId.equals(this.userId)) {
            trtcCloud.startLocalPreview(true, videoView);
        } else {
            trtcCloud.startRemoteView(userId, videoView);
        }
    }

    @Override
    protected void onUserVideoAvailable(String id, boolean available) {
        // listeners() is a copy, so a listener may remove itself during this loop.
        for (AudioCallListener l : listeners()) {
            if (l instanceof PlayerEventListener) {
                ((PlayerEventListener) l).onUserVideoAvailable(id, available);
            }
        }
    }

    // 通话里没有按地址播放、全屏和上传: 播放器的其余成员不做什么

    @Override
    public void setPlayUrl(String playUrl) {
    }

    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void setVideoMirror(boolean isMirror, TXCloudVideoView videoView) {
    }

    @Override
    public void startPlay() {
    }

    @Override
    public void resumePlay() {
    }

    @Override
    public void stopPlay() {
    }

    @Override
    public void release() {
    }

    @Override
    public void enterFullScreen() {
    }

    @Override
    public void exitFullScreen() {
    }

    @Override
    public void requestWithCallback(int method, String url, String param, PlayCallback callback) {
    }

    @Override
    public void uploadFiles(List<String> urls, int path, String params) {
    }
}
