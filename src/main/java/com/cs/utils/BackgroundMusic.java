/*
 * Plays one asset sound at a time through a single MediaPlayer, held by a lazily created shared
 * instance. Starting a sound first stops and releases any current player. Pause and resume act
 * only on a live player. end releases the player and drops the instance, so the next getInstance
 * builds a fresh one.
 */
package com.cs.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a sound from the assets in the background, one at a time.
 */
public class BackgroundMusic {
    private static BackgroundMusic instance;
    private final Context context;
    private MediaPlayer player;

    private BackgroundMusic(Context context) {
        // Keeping the application context rather than the caller's stops the shared instance from
        // holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic(context);
        }
        return instance;
    }

    public void playBackgroundMusic(String path, boolean isLoop) {
        // Releasing the previous player before opening the new asset is what keeps two sounds from
        // overlapping.
        stopBackgroundMusic();
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(path);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setLooping(isLoop);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed load the field is cleared, so later stop, pause and resume calls find
            // no player and do nothing.
            player = null;
        }
    }

    public void stopBackgroundMusic() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumeBackgroundMusic() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void end() {
        stopBackgroundMusic();
        instance = null;
    }
}
