package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.cs.activity.Activity_Video;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The album viewer (Activity_BigImageLooker) and its video player (Activity_Video). */
@RunWith(RobolectricTestRunner.class)
public class AlbumViewerTest {

    @Test
    public void videoPlaysInALoopUntilBack() {
        String url = "http://img.app.example/album_1001_3.mp4";
        Activity_Video screen = Screens.open(Activity_Video.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Video.class).putExtra("url", url));
        VideoView player = (VideoView) ((ViewGroup) screen.findViewById(R.id.videoview)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(url, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        MediaPlayer media = new MediaPlayer();
        shadow.getOnPreparedListener().onPrepared(media);
        assertTrue(media.isLooping());
        screen.findViewById(R.id.vod_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
