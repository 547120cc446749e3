/*
 * Plays a video call from this phone's side while the rule's Phone object stands in for the
 * callee, recording what it hears as text lines. Test2 starts the call with the callee's id, name
 * and picture as extras, and the call screen is opened from the intent that Test2 starts. The test
 * follows the call through the invitation, acceptance, five timed seconds, muting and hang-up,
 * each time waiting until the other side has heard the matching line.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cs.activity.Test2;
import com.tencent.qcloud.tim.uikit.R;
import com.ui.TRTCVideoCallActivity;
import com.ui.videolayout.TRTCVideoLayoutManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Video calls (TRTCVideoCallActivity), the other phone played through the IM and TRTC stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    @Rule
    public final Screens.Call server = new Screens.Call();
    private final Screens.Phone her = server.her;

    @Test
    public void theOtherPhoneAcceptsAndEachSeesTheOther() throws Exception {
        Test2 start = Screens.open(Test2.class, new Intent().putExtra("lwuserid", "1001").putExtra("username", "晴天小雨")
                .putExtra("userimg", "seed/head_1001.png"));
        final TRTCVideoCallActivity screen = Screens.open(TRTCVideoCallActivity.class, Screens.next(start, TRTCVideoCallActivity.class));
        assertEquals("晴天小雨", Screens.text(screen, R.id.tv_user_name));
        assertEquals("正在等待对方接受邀请", Screens.text(screen, R.id.tv_call_tip));
        final TRTCVideoLayoutManager tiles = screen.findViewById(R.id.trtc_layout_manager);
        // Before acceptance only the local tile exists, keyed by this phone's user 1002 and marked
        // as the camera.
        assertEquals("camera", tiles.findCloudViewView("1002").getContentDescription());
        // The callee's line names the caller, 1002.
        Screens.waitFor(() -> her.heard("invited 1002 2"));

        her.accept();
        // The callee's tile, keyed 1001, appears only after acceptance. Its description confirms
        // that it shows the callee's stream.
        Screens.waitFor(() -> tiles.findCloudViewView("1001") != null && "1001".equals(tiles.findCloudViewView("1001").getContentDescription()));
        assertTrue(her.heard("enter 1002") && her.heard("video 1002 true") && her.heard("audio 1002 true"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_user).getVisibility());
        // 5500 ms of looper time makes the call timer read 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:05", Screens.text(screen, R.id.tv_time_count));

        // Muting sends audio false to the other side and shows a toast.
        screen.findViewById(R.id.button_mute).performClick();
        Screens.waitFor(() -> her.heard("audio 1002 false"));
        assertEquals("开启静音", Screens.toast());
        screen.findViewById(R.id.button_hangup).performClick();
        // Hang-up finishes the screen at once, while the leave line reaches the callee later, so
        // the test waits for it.
        assertTrue(screen.isFinishing());
        Screens.waitFor(() -> her.heard("leave 1002"));
    }
}
