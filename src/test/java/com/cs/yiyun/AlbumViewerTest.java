/*
 * Drives the album viewer and its video player under Robolectric through the Screens helpers. The
 * viewer opens on the tapped page of a photo-and-video album. Only the video page shows a play
 * icon, and tapping it opens Activity_Video with its URL. Another user's album shows a bar whose
 * chat and call buttons both open ChatActivity; the user's own album hides the bar. The player
 * starts the given URL, loops it, and finishes on back.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.cs.activity.Activity_BigImageLooker;
import com.cs.activity.Activity_Video;
import com.cs.activity.ChatActivity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;

/** The album viewer (Activity_BigImageLooker) and its video player (Activity_Video). */
@RunWith(RobolectricTestRunner.class)
public class AlbumViewerTest {

    /**
     * Two items, a photo and a video, whose "type" entries 1 and 2 match imgPaths by position.
     * "pos" 1 opens on the second item, and istype "my" marks the user's own album.
     */
    private static Intent album(String istype) {
        return new Intent().putExtra("pos", 1).putExtra("fuserid", "1003").putExtra("username", "栀子花开")
                .putExtra("userhead", "seed/head_1003.png").putExtra("istype", istype)
                .putStringArrayListExtra("imgPaths", new ArrayList<>(Arrays.asList("http://img.app.example/seed/album_1003_1.png", "http://img.app.example/seed/album_1003_4.mp4")))
                .putStringArrayListExtra("type", new ArrayList<>(Arrays.asList("1", "2")));
    }

    @Test
    public void swipesFromTheTappedPageAndPlaysAVideoPage() throws Exception {
        Activity_BigImageLooker screen = Screens.open(Activity_BigImageLooker.class, album("nomy"));
        ViewPager pager = screen.findViewById(R.id.image_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        // Pages are found by their index label, "2/2" for the video at position 1, not by pager
        // position.
        View video = Screens.row(pager, R.id.tv_index, "2/2"), photo = Screens.row(pager, R.id.tv_index, "1/2");
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.iv_play).getVisibility());
        photo.findViewById(R.id.big_photo).performClick();
        // Tapping a photo starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        video.findViewById(R.id.big_photo).performClick();
        assertEquals("http://img.app.example/seed/album_1003_4.mp4", Screens.next(screen, Activity_Video.class).getStringExtra("url"));
    }

    @Test
    public void anotherUsersAlbumOffersChatMyOwnDoesNot() throws Exception {
        Activity_BigImageLooker screen = Screens.open(Activity_BigImageLooker.class, album("nomy"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_layout).getVisibility());
        screen.findViewById(R.id.chat_button).performClick();
        Intent chat = Screens.next(screen, ChatActivity.class);
        assertEquals("1003", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        // The relative userhead path reaches the chat screen as a full URL on the image host.
        assertEquals("http://img.example/seed/head_1003.png", chat.getStringExtra("dfuserimg"));
        screen.findViewById(R.id.call_button).performClick();
        // The call button opens ChatActivity as well.
        Screens.next(screen, ChatActivity.class);

        Activity_BigImageLooker mine = Screens.open(Activity_BigImageLooker.class, album("my"));
        assertEquals(View.GONE, mine.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void videoPlaysInALoopUntilBack() {
        String url = "http://img.app.example/album_1001_3.mp4";
        Activity_Video screen = Screens.open(Activity_Video.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Video.class).putExtra("url", url));
        // The VideoView is the first child of the videoview container.
        VideoView player = (VideoView) ((ViewGroup) screen.findViewById(R.id.videoview)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(url, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        MediaPlayer media = new MediaPlayer();
        // A fresh MediaPlayer goes to the prepared listener so the test can read the looping flag
        // the screen sets on it.
        shadow.getOnPreparedListener().onPrepared(media);
        assertTrue(media.isLooping());
        screen.findViewById(R.id.vod_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
