package com.tencent.qcloud.tim.uikit.component;

/**
 * Stand-in for the IM UI kit's voice message player (see TUIKit): the stand-in chat carries text
 * and custom messages only, so no voice plays and stopping has nothing to stop.
 */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
