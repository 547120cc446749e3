/*
 * Tests Activity_YuYinPP matching, opened with the intent that match builds, using the Call rule's
 * backend and the woman's phone her. In the first test a man with coins waits while no one is
 * online. Once she refreshes, the next poll matches her: the call screen opens, the matching
 * screen finishes, and her accepting opens a call record marked as a match. The second test
 * cancels the wait and checks that no getPipei request follows.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belmeza.ui.TRTCAudioCallActivity;
import com.cs.activity.Activity_YuYinPP;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

/** Random matching (Activity_YuYinPP, as NA01_fragment starts it). */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    @Rule
    public final Screens.Call server = new Screens.Call();
    /**
     * Field initializers run in textual order, so server already exists when her is read.
     */
    private final Screens.Phone her = server.her;

    private static Intent match(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), Activity_YuYinPP.class).putExtra("type", type).putExtra("is_pipei", "1");
    }

    @Test
    public void heWaitsUntilAWomanComesOnlineAndCallsHerAsAMatch() throws Exception {
        // The backend is given coins for him, "2", before he starts matching.
        Screens.coins(server.backend, "2");
        final Activity_YuYinPP screen = Screens.open(Activity_YuYinPP.class, match("1"));
        final TextView tip = screen.findViewById(R.id.tv_pipei_tip);
        Screens.waitFor(() -> tip.getText().toString().equals("暂无用户在线，匹配中"));

        Screens.post("pub_v1_refresh", "{}", "seed-token-1001"); // she opens the app on her phone
        // Three seconds of looper time let the next match poll run and find her.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final TRTCAudioCallActivity call = Screens.open(TRTCAudioCallActivity.class, Screens.next(screen, TRTCAudioCallActivity.class));
        assertTrue(screen.isFinishing());
        Screens.waitFor(() -> her.heard("invited 1002 1"));
        her.accept();
        Screens.waitFor(() -> server.backend.last("video_v1_videoConnect") != null);
        // The call record is sent with is_pipei "1".
        assertTrue(server.sent("video_v1_videoConnect").contains("\"is_pipei\":\"1\""));
        call.findViewById(R.id.button_hangup).performClick();
        Screens.waitFor(() -> her.heard("leave 1002"));
    }

    @Test
    public void leavingStopsTheWaiting() throws Exception {
        // A controller is used so that the activity can be destroyed later.
        ActivityController<Activity_YuYinPP> controller = Robolectric.buildActivity(Activity_YuYinPP.class, match("0")).setup();
        final TextView tip = controller.get().findViewById(R.id.tv_pipei_tip);
        Screens.waitFor(() -> tip.getText().toString().equals("暂无用户在线，匹配中"));
        // Keeps the last poll, so that any newer one after leaving can be told apart by identity.
        RecordedRequest asked = server.backend.last("video_v1_getPipei");
        controller.get().findViewById(R.id.tv_pipei_cancel).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Ten seconds of looper time plus real time give any pending poll the chance to run and be
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The same request object is still the latest, so no poll was sent after cancelling.
        assertSame(asked, server.backend.last("video_v1_getPipei"));
    }
}
