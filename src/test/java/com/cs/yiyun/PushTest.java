/*
 * Checks how the app answers JPush broadcasts sent to its own package: which screen an opened
 * notification starts, with what flags and extras, and what the push manager logs for operation
 * results. `open` broadcasts a notification-opened intent carrying a JSON extras string and runs
 * the main looper so the receiver acts. It then takes the activity the application started. The
 * first test needs `signedIn` to run before `open`; without it, the same push leads to
 * `LoginActivity`. Each test gets a fresh `Backend` from the rule.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cs.activity.Activity_GoVip;
import com.cs.activity.Activity_UserUp;
import com.cs.activity.ChatActivity;
import com.cs.activity.Details_Activity;
import com.cs.activity.Get_Money_List;
import com.cs.activity.Get_SyJiFen_List;
import com.cs.activity.LoginActivity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

/** Pushes, delivered as the push service delivers them: a broadcast to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A fresh `Backend` is started before each test and shut down after it; `Details_Activity`
     * loads the profile of 1001 from it.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * `getNextStartedActivity` consumes what it returns, so each call sees only the screen its own
     * broadcast started. It answers null if the receiver started none.
     */
    private Intent open(String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新消息").putExtra(JPushInterface.EXTRA_ALERT, "有人看了你")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // The broadcast is only queued on the paused main looper; without idling, the receiver has
        // not run and no activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void signedIn() {
        Screens.signedInAs("1002", 1);
        // Besides the seed token of 1002, the receiver also needs the `login` flag set to `tuer`,
        // the value `RegistrationTest` expects after registration. Without it the user counts as
        // signed out.
        app.getSharedPreferences("user", 0).edit().putString("login", "tuer").commit();
    }

    @Test
    public void openingAPushShowsTheScreenOfItsPage() throws Exception {
        signedIn();
        Intent intent = open("{\"page\":1,\"fuserid\":\"1001\"}");
        assertEquals(Details_Activity.class.getName(), intent.getComponent().getClassName());
        // The receiver starts the screen from a non-activity context, which Android only allows
        // with `FLAG_ACTIVITY_NEW_TASK`.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        final Details_Activity screen = Screens.open(Details_Activity.class, intent);
        // The tag text comes from the backend's profile of 1001; `waitFor` polls the looper for up
        // to fifteen seconds.
        Screens.waitFor(() -> "喜欢旅行和猫，周末常去爬山".equals(Screens.text(screen, R.id.user_tag)));

        // Each pair is a page number and the screen it must open; these pushes carry no `fuserid`.
        // Page 7 opens `LoginActivity` even for a signed-in user.
        Object[][] pages = {{2, Activity_GoVip.class}, {3, Activity_UserUp.class}, {8, Get_SyJiFen_List.class},
                {10, Get_Money_List.class}, {7, LoginActivity.class}};
        for (Object[] page : pages) {
            assertEquals(((Class<?>) page[1]).getName(), open("{\"page\":" + page[0] + "}").getComponent().getClassName());
        }
        // Page 11 carries everything the chat screen needs about the peer, so the receiver builds
        // the `ChatInfo` without asking the backend.
        Intent chat = open("{\"page\":11,\"fuserid\":\"1001\",\"fnickname\":\"晴天小雨\",\"fheadpic\":\"seed/head_1001.png\"}");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("1001", info.getId());
        assertEquals("晴天小雨", info.getChatName());
        // The relative `fheadpic` path is joined onto the static host expected here, so
        // `seed/head_1001.png` arrives as a full URL.
        assertEquals("http://static.service.example/seed/head_1001.png", chat.getStringExtra("dfuserimg"));
    }

    @Test
    public void aSignedOutUserIsSentToTheSignInEntrance() {
        // No prefs were written, so the user is signed out and the page-1 push falls back to the
        // sign-in entrance.
        Intent intent = open("{\"page\":1,\"fuserid\":\"1001\"}");
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The notification's title and alert travel on to the sign-in screen as extras.
        assertEquals("新消息", intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        assertEquals("有人看了你", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
    }

    @Test
    public void aliasTagAndMobileResultsReachTheManager() {
        // Clears earlier log entries, so the comparison sees only the lines these four broadcasts
        // produce.
        ShadowLog.clear();
        // Each row holds the operation, its extra key, its value (null means none is put) and the
        // error code. The tag row fails with 6002 and carries no tags. The checktag row puts no
        // bind flag, so it is logged as not bound.
        String[][] results = {{"alias", "alias", "u1002", "0"}, {"tag", "tags", null, "6002"},
                {"checktag", "checkTag", "vip", "0"}, {"mobile", "mobileNumber", "13800000002", "0"}};
        for (String[] r : results) {
            Intent intent = new Intent(JPushInterface.ACTION_OPERATION_RESULT).setPackage(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_OPERATION, r[0]).putExtra("errorCode", Integer.parseInt(r[3]));
            if (r[2] != null) intent.putExtra(r[1], r[2]);
            app.sendBroadcast(intent);
        }
        // One idle delivers all four broadcasts in the order they were sent, which fixes the order
        // of the log lines.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushManager")) log.append(item.msg).append('\n');
        assertEquals("alias ok: u1002\ntags failed, errorCode=6002\ntag check ok: vip is not bound\nmobile number ok: 13800000002\n", log.toString());
    }
}
