package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for DKPlayer's standard controller (see com.dueeeke.videoplayer.player.VideoView): a
 * tap on the video pauses it or plays it on. The phone's rotation sensor is not here, so nothing
 * turns the video to full screen.
 */
public class StandardVideoController extends FrameLayout {
    private VideoView player;

    public StandardVideoController(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isPlaying()) player.pause();
                else player.start();
            }
        });
    }

    public void setEnableOrientation(boolean enable) {
    }

    public void setPlayer(VideoView player) {
        this.player = player;
    }
}
