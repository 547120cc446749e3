/*
 * Checks the daily sign-in screen against the server rule, advancing the backend's day by hand to
 * test the streak. The signIn helper is the unit that each round reuses. It clears old toasts,
 * opens a fresh screen, waits for the expected streak text, taps a tile and waits for a toast, so
 * each assertion reads the toast from that one tap. A tile's state is compared by the resource id
 * its background drawable was created from.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cs.activity.Activity_QianDao;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The daily sign-in, Activity_QianDao with SignDayCallback and SignDayResultRunnable. */
@RunWith(RobolectricTestRunner.class)
public class SignInDailyTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void signedIn() {
        Screens.signedInAs("1002", 1);
    }

    /**
     * Returns the drawable's resource id, so tiles are compared with R.drawable ids rather than by
     * pixels.
     */
    private static int background(View tile) {
        return shadowOf(tile.getBackground()).getCreatedFromResId();
    }

    /** Opens the screen, waits for the streak, taps the tile and waits for the toast. */
    private Activity_QianDao signIn(int tile, final String streak) throws Exception {
        // Clearing first keeps the toast wait below from passing on a toast left over from an
        // earlier round.
        ShadowToast.reset();
        final Activity_QianDao screen = Screens.open(Activity_QianDao.class);
        Screens.waitFor(() -> streak.equals(Screens.text(screen, R.id.signday)));
        screen.findViewById(tile).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    @Test
    public void aTapSignsInOncePerDayAndTheStreakGrowsDayByDayUntilADayIsMissed() throws Exception {
        // Round one starts at streak 0, worth 10 today and 15 tomorrow. The first tile turns
        // selected although day2 was tapped, so the tapped tile does not pick the day.
        final Activity_QianDao screen = signIn(R.id.day2, "已经连续签到0天");
        assertEquals("10", Screens.text(screen, R.id.todaysign));
        assertEquals("签到成功获得10金币", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> "已经连续签到1天".equals(Screens.text(screen, R.id.signday)));
        assertEquals("明天签到可获得15金币", Screens.text(screen, R.id.tomorrowsign));
        assertEquals(R.drawable.qiandao_sel, background(screen.findViewById(R.id.day1)));
        assertEquals(R.drawable.qiandao_nor, background(screen.findViewById(R.id.day2)));
        // The sign-in request carries the seeded token in its header.
        assertEquals("seed-token-1002", server.backend.last("user_v1_signDay").getHeader("token"));

        // On the same backend day the streak is still 1, and a second tap is refused with a
        // different toast.
        signIn(R.id.day2, "已经连续签到1天");
        assertEquals("明天再来吧~", ShadowToast.getTextOfLatestToast());
        // The next day, streak 1 pays 15. Two more days skip one, so the streak opens at 0 again
        // and the reward falls back to 10.
        server.backend.nextDay();
        signIn(R.id.day2, "已经连续签到1天");
        assertEquals("签到成功获得15金币", ShadowToast.getTextOfLatestToast());
        server.backend.nextDay();
        server.backend.nextDay();
        signIn(R.id.day1, "已经连续签到0天");
        assertEquals("签到成功获得10金币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheStreakShowsIsNoCrash() throws Exception {
        // The helper gets the controller rather than the activity, so it can drive the lifecycle
        // on. The test passes if nothing is thrown.
        Screens.leaveBeforeTheReplyShows(Robolectric.buildActivity(Activity_QianDao.class).create().start().resume());
    }
}
