/*
 * Incoming calls: a Screens.Phone plays the calling phone against the app's call service. signedIn
 * stores the user and signs it in to IM over another account. It then captures the CallService
 * that the sign-in starts, creates it, and checks that a second sign-in starts nothing. ringing
 * takes the call screen that the service started from the application, checks NEW_TASK and opens
 * it. The tests accept, reject, hang up or cancel, and wait until the caller has heard the
 * matching signal. putAway closes the caller and destroys both holders between tests.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belmeza.ui.TRTCAudioCallActivity;
import com.belmeza.ui.audiolayout.TRTCAudioLayoutManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.ui.IMLoginManager;
import com.ui.TRTCVideoCallActivity;
import com.ui.videolayout.CallService;
import com.ui.videolayout.TRTCVideoLayoutManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import call.audio.core.CallManagerHolder;
import call.video.PlayerHolder;

/** Incoming calls: signed in, the call service hears the other phone's invitation and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * Gives the tests the backend through server.backend.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by signedIn, and putAway closes it, so every test must call signedIn first.
     */
    private Screens.Phone caller;

    @After
    public void putAway() {
        caller.close();
        // Both holders are reset, so nothing carries over into the next test.
        CallManagerHolder.destroyInstance();
        PlayerHolder.destroyInstance();
    }

    /** The stored user signs in again as the call screens do it; the call service that this starts runs. */
    private void signedIn(final String userId, int sex, String other) throws Exception {
        Screens.signedInAs(userId, sex);
        caller = new Screens.Phone(other);
        // Another account is signed in first, so login has to change accounts.
        Screens.signedInToIm("1004"); // another account was signed in on this phone
        IMLoginManager.getInstance().login();
        Screens.waitFor(() -> userId.equals(TUIKit.getLoginUser()));
        // Robolectric records started services without running them, so the service is created
        // here by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CallService.class, service).create();
        // Logging in again while already signed in must start no second service.
        IMLoginManager.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("signed in already: no second sign-in", shadowOf(app).getNextStartedService());
    }

    /** The call screen that the call service opened, over whatever the phone showed. */
    private <T extends Activity> T ringing(Class<T> type) throws Exception {
        Intent ring = Screens.next(app, type);
        // A screen started from the application context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Screens.open(type, ring);
    }

    @Test
    public void heAnswersHerVideoCallAndPaysForIt() throws Exception {
        signedIn("1002", 1, "1001");
        // The type 2 rings the video screen; the voice test below passes 1.
        caller.call("1002", 2);
        final TRTCVideoCallActivity screen = ringing(TRTCVideoCallActivity.class);
        assertEquals("晴天小雨", Screens.text(screen, R.id.tv_user_name));
        assertEquals("邀请你视频通话", Screens.text(screen, R.id.tv_call_tip));

        screen.findViewById(R.id.button_call_accept).performClick();
        // All three signals are awaited together, so their order does not matter.
        Screens.waitFor(() -> caller.heard("accepted 1002") && caller.heard("enter 1002") && caller.heard("video 1002 true"));
        final TRTCVideoLayoutManager tiles = screen.findViewById(R.id.trtc_layout_manager);
        Screens.waitFor(() -> tiles.findCloudViewView("1001") != null && "1001".equals(tiles.findCloudViewView("1001").getContentDescription()));
        // The looper clock stands still on its own, so each poll advances it 100 ms until the
        // two-second delay before the record has passed.
        Screens.waitFor(() -> { // the record opens two seconds after the coins are checked: the clock runs as he waits
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return server.backend.last("video_v1_videoConnect") != null;
        });
        assertTrue(server.sent("video_v1_videoConnect").contains("\"fuserid\":\"1001\""));

        // When the caller leaves the room, the call screen finishes.
        caller.trtc.exitRoom();
        Screens.waitFor(screen::isFinishing);
    }

    @Test
    public void sheRejectsOneVoiceCallIsLeftByAnotherAndIsBusyInAThird() throws Exception {
        signedIn("1001", 2, "1002");
        caller.call("1001", 1);
        TRTCAudioCallActivity rejected = ringing(TRTCAudioCallActivity.class);
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_ringing).getVisibility());
        TRTCAudioLayoutManager tiles = rejected.findViewById(R.id.trtcaudiolayout_manager);
        assertEquals("北街阿杰", Screens.text(tiles.findLayout("1002"), R.id.tv_name));
        rejected.findViewById(R.id.button_hangup).performClick();
        // Hanging up while it rings rejects the call.
        Screens.waitFor(() -> caller.heard("rejected 1001"));

        caller.call("1001", 1);
        final TRTCAudioCallActivity left = ringing(TRTCAudioCallActivity.class);
        // The caller cancels its own invitation before she answers.
        caller.signaling.cancel(caller.invitation, "{}", null);
        Screens.waitFor(left::isFinishing);
        assertEquals("北街阿杰 取消了通话", Screens.toast());

        caller.call("1001", 1);
        TRTCAudioCallActivity talking = ringing(TRTCAudioCallActivity.class);
        talking.findViewById(R.id.button_call_accept).performClick();
        Screens.waitFor(() -> caller.heard("enter 1001"));
        final Screens.Phone another = new Screens.Phone("1003");
        another.call("1001", 1);
        // While she is in a call, a third phone is turned down as busy, and no screen opens for
        // it.
        Screens.waitFor(() -> another.heard("rejected 1001 busy"));
        assertNull(shadowOf(app).peekNextStartedActivity());
        another.close();
    }
}
