package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * Stand-in for DKPlayer's video view (a player library not served here): the platform VideoView,
 * looping when asked, under the controller that is set on it.
 */
public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;
    private boolean looping, started;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
            }
        });
    }

    public void setUrl(String url) {
        player.setVideoURI(Uri.parse(url));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoController(StandardVideoController controller) {
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(player);
    }

    public void start() {
        started = true;
        player.start();
    }

    public void pause() {
        player.pause();
    }

    /** Plays on what start() began and pause() held; before start() there is nothing to play. */
    public void resume() {
        if (started) player.start();
    }

    public void release() {
        started = false;
        player.stopPlayback();
    }

    /** There is no full screen to leave here, so the back press is never taken. */
    public boolean onBackPressed() {
        return false;
    }
}
