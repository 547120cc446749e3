/*
 * Exercises outgoing voice calls end to end under Robolectric. Test3 starts TRTCAudioCallActivity,
 * the Screens.Call rule supplies the server and its backend, and her, a Screens.Phone for user
 * 1001, answers and records the events she hears. The tests cover a paid minute with mute, speaker
 * and hang-up, and the coin and points logs that follow. They also cover a balance that runs out,
 * rejected, busy and unanswered calls, and a third user joining the room whose tile is named from
 * his IM profile.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmeza.ui.TRTCAudioCallActivity;
import com.belmeza.ui.audiolayout.TRTCAudioLayout;
import com.belmeza.ui.audiolayout.TRTCAudioLayoutManager;
import com.cs.activity.Activity_MyJbMxList;
import com.cs.activity.Post_Money;
import com.cs.activity.Test3;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Voice calls out (Test3 to TRTCAudioCallActivity), the other phone played through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AudioCallTest {
    @Rule
    public final Screens.Call server = new Screens.Call();
    private final Screens.Phone her = server.her;

    private int balance() throws Exception {
        // Reads the caller's usable coins, usefee, from the server with the 1002 token.
        return Screens.post("video_v1_getMoney", "{}", "seed-token-1002").getJSONObject("data").getInt("usefee");
    }

    /** Test3 calls 1001 by voice: the screen that rings her. */
    private TRTCAudioCallActivity callHer() throws Exception {
        // Clears her log first, so the invite wait below matches only this call.
        her.heard.clear();
        Test3 start = Screens.open(Test3.class, new Intent().putExtra("lwuserid", "1001").putExtra("username", "晴天小雨")
                .putExtra("userimg", "http://img.app.example/seed/head_1001.png"));
        // Test3 only produces the intent; the call screen is opened from it by hand.
        TRTCAudioCallActivity screen = Screens.open(TRTCAudioCallActivity.class, Screens.next(start, TRTCAudioCallActivity.class));
        Screens.waitFor(() -> her.heard("invited 1002 1"));
        return screen;
    }

    /**
     * She answers; the caller's billing opens its record (1.5 s, then 2 s later, on timers of their
     * own), and the screen keeps the record's id, as its log tells ("spid"): nothing shows it.
     */
    private void sheAnswers(TRTCAudioCallActivity screen) throws Exception {
        her.accept();
        Screens.waitFor(() -> screen.findViewById(R.id.button_mute).getVisibility() == View.VISIBLE);
        Screens.waitFor(() -> !ShadowLog.getLogsForTag("spid").isEmpty());
    }

    /** Lets the clock run, a second at a time, until the call's clock (whose timer runs on a thread of its own) shows each. */
    private static void seconds(final TextView clock, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            final String shown = clock.getText().toString();
            // Advances the main looper one second, then waits for a new value, so each of the n
            // ticks is seen.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Screens.waitFor(() -> !clock.getText().toString().equals(shown));
        }
    }

    @Test
    public void sheAnswersTheyTalkAMinuteHePaysAndHangsUp() throws Exception {
        // Seed "2" gives a balance that survives one charge and leaves 240 coins.
        Screens.coins(server.backend, "2");
        final TRTCAudioCallActivity screen = callHer();
        TRTCAudioLayout tile = ((TRTCAudioLayoutManager) screen.findViewById(R.id.trtcaudiolayout_manager)).findLayout("1001");
        assertEquals("晴天小雨", Screens.text(tile, R.id.tv_name));
        assertEquals(View.GONE, screen.findViewById(R.id.button_mute).getVisibility());
        // Before she answers, mute and accept stay hidden on the caller's screen.
        assertEquals(View.GONE, screen.findViewById(R.id.button_call_accept).getVisibility());

        sheAnswers(screen);
        assertTrue(her.heard("enter 1002") && her.heard("audio 1002 true"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_ringing).getVisibility());
        // The connect request names the callee.
        assertTrue(server.sent("video_v1_videoConnect").contains("\"fuserid\":\"1001\""));
        screen.findViewById(R.id.button_mute).performClick();
        // Muting reaches the other phone: she hears 1002's audio go off.
        Screens.waitFor(() -> her.heard("audio 1002 false"));
        assertEquals("开启静音", Screens.toast());
        screen.findViewById(R.id.button_speaker).performClick();
        assertEquals("使用听筒", Screens.toast());

        seconds(screen.findViewById(R.id.tv_time_count), 60);
        assertEquals("01:00", Screens.text(screen, R.id.tv_time_count));
        // The charge comes after the 01:00 tick.
        Screens.waitFor(() -> "扣除金币".equals(Screens.toast()));
        assertEquals(240, balance());

        screen.findViewById(R.id.button_hangup).performClick();
        assertTrue(screen.isFinishing());
        // Hanging up finishes at once; her leave event and the end-of-record toast follow
        // asynchronously.
        Screens.waitFor(() -> her.heard("leave 1002") && "通话结束".equals(Screens.toast()));

        final RecyclerView log = Screens.open(Activity_MyJbMxList.class).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> log.getChildCount() > 0);
        assertEquals("视频通话", Screens.text(log.getChildAt(0), R.id.tv_title));
        // One minute costs the caller 60 coins, shown as the top line of his coin log.
        assertEquals("-60金币", Screens.text(log.getChildAt(0), R.id.tv_money));
        // what he paid joins her points, with its line at the top of her points log
        JSONObject earned = Screens.post("order_v1_awardLog", "{}", "seed-token-1001").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("通话收益", earned.getString("typeText"));
        assertEquals("60", earned.getString("money"));
        assertEquals("520", Screens.post("order_v1_money", "{}", "seed-token-1001").getJSONObject("data").getString("useawd"));
    }

    @Test
    public void theCoinsRunOutAfterOneMinute() throws Exception {
        Screens.coins(server.backend, "1");
        final TRTCAudioCallActivity screen = callHer();
        sheAnswers(screen);
        seconds(screen.findViewById(R.id.tv_time_count), 60);
        // With seed "1", the first minute's charge leaves 0 coins and opens the top-up screen
        // without ending the call; the next minute's charge ends it with the low-coins toast.
        Screens.next(screen, Post_Money.class);
        assertEquals(0, balance());
        seconds(screen.findViewById(R.id.tv_time_count), 60);
        Screens.waitFor(screen::isFinishing);
        assertEquals("金币不足", Screens.toast());
        Screens.waitFor(() -> her.heard("leave 1002"));
    }

    @Test
    public void rejectedBusyAndUnansweredCallsEnd() throws Exception {
        final TRTCAudioCallActivity rejected = callHer();
        // An empty reject payload counts as a refusal.
        her.reject("{}");
        Screens.waitFor(rejected::isFinishing);
        assertEquals("晴天小雨拒绝通话", Screens.toast());

        final TRTCAudioCallActivity busy = callHer();
        // A reject with line_busy 1 counts as busy.
        her.reject("{\"line_busy\":1}");
        Screens.waitFor(busy::isFinishing);
        assertEquals("晴天小雨忙线", Screens.toast());

        final TRTCAudioCallActivity unanswered = callHer();
        // 31 idle seconds let the unanswered invite time out, and she hears the timeout too.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        Screens.waitFor(unanswered::isFinishing);
        assertEquals("晴天小雨无响应", Screens.toast());
        assertTrue(her.heard("timeout"));
    }

    @Test
    public void someoneWhoJoinsUnaskedGetsATileNamedFromHisIMProfile() throws Exception {
        // The third user is signed in to IM and given a profile name and head first, so the
        // caller's screen can name his tile.
        Screens.signedInToIm("1003");
        com.cs.utils.PublicUtils.postImUserName("栀子花开", "seed/head_1003.png");
        Screens.coins(server.backend, "2");
        final TRTCAudioCallActivity screen = callHer();
        sheAnswers(screen);
        Screens.Phone him = new Screens.Phone("1003");
        // He enters the room id taken from her data, joining without an invite.
        him.enter(new JSONObject(her.data).getInt("room_id"));
        final TRTCAudioLayoutManager tiles = screen.findViewById(R.id.trtcaudiolayout_manager);
        Screens.waitFor(() -> tiles.findLayout("1003") != null);
        assertEquals("栀子花开", Screens.text(tiles.findLayout("1003"), R.id.tv_name));
        // His leaving removes the tile.
        him.close();
        Screens.waitFor(() -> tiles.findLayout("1003") == null);
    }
}
