/*
 * Tests three record screens against `Backend`: the coin log, the points log and the withdrawals
 * with their three tabs. Each list loads its first page on opening and is paged with
 * `SmartRefreshLayout`'s `autoLoadMore` and `autoRefresh`, with `settle` letting the pull
 * animations run between steps. Failure cases shut the backend down, then check that the spinner
 * stops with its failed text and a toast appears. Recovery assigns a newly started backend to
 * `server.backend`, so the rule shuts down that one after the test. The last test checks that a
 * refused token sends both the points and the withdrawals screens back to sign-in.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cs.activity.Activity_MyJbMxList;
import com.cs.activity.Get_Money_List;
import com.cs.activity.Get_SyJiFen_List;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.backend.Backend;
import com.cs.fragment.Tx_03_Fragment;
import com.cs.utils.PublicUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    /** Lets the pull's animation run, as a finger would. */
    private static void settle() {
        // The main looper is paused, so the pull's animation frames only run as its clock is moved
        // on; one second covers a whole pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void coinLogShowsSpendingAndIncomeByPages() throws Exception {
        // Goes through the real SMS sign-in, so the token the screen uses is one the backend
        // issued.
        Screens.signIn(server.backend, "13800000001");
        Activity_MyJbMxList screen = Screens.open(Activity_MyJbMxList.class);
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getChildCount() > 0);
        // The first page holds 10 rows; the load-more below brings one more, giving 11.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("视频通话", Screens.text(list.getChildAt(0), R.id.tv_title));
        assertEquals("-30金币", Screens.text(list.getChildAt(0), R.id.tv_money));
        assertEquals("+100金币", Screens.text(list.getChildAt(1), R.id.tv_money));
        TextView income = list.getChildAt(1).findViewById(R.id.tv_money);
        // Income is drawn in `text_gain` and prefixed `+`, while spending shows `-` (first row
        // −30, second row +100).
        assertEquals(screen.getResources().getColor(R.color.text_gain), income.getCurrentTextColor());

        SmartRefreshLayout pull = screen.findViewById(R.id.refreshLayout);
        pull.autoLoadMore();
        // Settling between pulls lets the footer finish before the header is pulled; otherwise the
        // refresh would start while load-more is still animating.
        settle();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 11);
        settle();
        pull.autoRefresh();
        settle();
        // A refresh replaces the rows with the first page, so the count drops from 11 back to 10
        // instead of growing.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);

        server.backend.shutdown();  // no network: the spinners stop and the user is told
        settle();
        pull.autoLoadMore();
        // `stopsSpinning` is true only if the header or footer title showed the library's failed
        // text while the pull came to rest.
        assertTrue(Screens.stopsSpinning(pull));  // the footer says it failed
        assertEquals("网络异常~退出后再试试", ShadowToast.getTextOfLatestToast());
        pull.autoRefresh();
        // Only the spinner is checked for the refresh; the failure toast text is already the
        // latest one.
        assertTrue(Screens.stopsSpinning(pull));
    }

    @Test
    public void aCoinLogThatCouldNotLoadFillsOnAPull() throws Exception {
        // Writes the seed prefs for 1001 instead of signing in, because the backend is about to go
        // down.
        Screens.signedInAs("1001", 2);
        server.backend.shutdown();
        Activity_MyJbMxList screen = Screens.open(Activity_MyJbMxList.class);
        // The failing request runs off the main thread, so real time must pass before `settle` can
        // deliver its result.
        Thread.sleep(1000);  // the first load fails
        settle();
        server.backend = Backend.start();  // the network is back
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getChildCount() > 0);
        // A pull after a failed first load fills the list with the full first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void pointsLogShowsTheAwardsByPages() throws Exception {
        Screens.signIn(server.backend, "13800000001");
        Get_SyJiFen_List screen = Screens.open(Get_SyJiFen_List.class);
        final RecyclerView list = screen.findViewById(R.id.mySyjfrecyclerView);
        Screens.waitFor(() -> list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("+80", Screens.text(list.getChildAt(0), R.id.tv_money));
        assertEquals("礼物收益", Screens.text(list.getChildAt(0), R.id.tv_title));
        // The time is formatted with the app's own `PublicUtils.timedate` from epoch seconds, so
        // the expectation follows the test machine's zone.
        assertEquals(PublicUtils.timedate("1764996400"), Screens.text(list.getChildAt(0), R.id.tv_time));

        SmartRefreshLayout pull = screen.findViewById(R.id.smartrefreshlayout);
        pull.autoLoadMore();
        settle();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The last `order_v1_awardLog` body sent asks for page 2 after one load-more from the
        // first page.
        assertEquals(2, new JSONObject(server.sent("order_v1_awardLog")).getInt("page"));
        settle();
        pull.autoRefresh();
        settle();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The result is ignored; the call only waits for the refresh to end before the backend
        // goes down.
        Screens.stopsSpinning(pull);

        server.backend.shutdown();  // no network: the spinners stop and the user is told
        pull.autoLoadMore();
        assertTrue(Screens.stopsSpinning(pull));
        assertEquals("网络异常~退出后再试试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPointsLogThatCouldNotLoadFillsOnAPull() throws Exception {
        Screens.signedInAs("1001", 2);
        server.backend.shutdown();
        Get_SyJiFen_List screen = Screens.open(Get_SyJiFen_List.class);
        Thread.sleep(1000);  // the first load fails
        settle();
        // Unlike the coin log, the points log is also expected to toast when its very first load
        // fails.
        assertEquals("网络异常~退出后再试试", ShadowToast.getTextOfLatestToast());
        server.backend = Backend.start();  // the network is back
        ((SmartRefreshLayout) screen.findViewById(R.id.smartrefreshlayout)).autoRefresh();
        settle();
        final RecyclerView list = screen.findViewById(R.id.mySyjfrecyclerView);
        Screens.waitFor(() -> list.getChildCount() > 0);
    }

    @Test
    public void withdrawalRecordsShowAllPendingAndDoneUnderTheirTabs() throws Exception {
        Screens.signIn(server.backend, "13800000001");
        Get_Money_List screen = Screens.open(Get_Money_List.class);
        // The three tab pages are in the support fragment manager from setup, in the order all,
        // pending, done.
        final List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        assertEquals(3, pages.size());
        final RecyclerView[] lists = new RecyclerView[3];
        // Each page has its own `rv_tx_list`, so it must be looked up in the fragment's view; the
        // activity would find only the first.
        for (int i = 0; i < 3; i++) lists[i] = pages.get(i).getView().findViewById(R.id.rv_tx_list);
        // All shows 2 rows, pending 1 and done 1. In the all tab the pending row comes first and
        // the paid one second.
        Screens.waitFor(() -> lists[0].getChildCount() == 2 && lists[1].getChildCount() == 1 && lists[2].getChildCount() == 1);
        assertEquals("提现中", Screens.text(lists[0].getChildAt(0), R.id.tv_ispay_text));
        assertEquals("已到账", Screens.text(lists[0].getChildAt(1), R.id.tv_ispay_text));

        TabLayout tabs = screen.findViewById(R.id.Tx_tabbar);
        ViewPager pager = screen.findViewById(R.id.Tx_viewpager);
        // Selecting a tab must move the pager to the same index.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        View pending = lists[1].getChildAt(0);
        assertEquals("支付宝", Screens.text(pending, R.id.tv_payment_text));
        assertEquals("200", Screens.text(pending, R.id.tv_cashfee));
        assertEquals("提现中", Screens.text(pending, R.id.tv_ispay_text));
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("微信", Screens.text(lists[2].getChildAt(0), R.id.tv_payment_text));
        assertEquals("已到账", Screens.text(lists[2].getChildAt(0), R.id.tv_ispay_text));
    }

    @Test
    public void withdrawalsThatCouldNotLoadFillOnAPullAndEndAFailedLoadMore() throws Exception {
        Screens.signedInAs("1001", 2);
        server.backend.shutdown();  // no network as the records open
        Get_Money_List screen = Screens.open(Get_Money_List.class);
        final List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        Thread.sleep(1000);  // the first load fails
        // A single idle delivers the failed first loads that have already returned after the
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        server.backend = Backend.start();  // the network is back
        TabLayout tabs = screen.findViewById(R.id.Tx_tabbar);
        final SmartRefreshLayout[] pulls = new SmartRefreshLayout[2];
        // Only the all and pending pages are checked here; the done page has its own test below.
        for (int i = 0; i < 2; i++) {
            tabs.getTabAt(i).select();
            // Each page owns a `refreshLayout` of the same id, so the lookup stays within the
            // page's own view.
            pulls[i] = pages.get(i).getView().findViewById(R.id.refreshLayout);
            pulls[i].autoRefresh();
            settle();
            final RecyclerView list = pages.get(i).getView().findViewById(R.id.rv_tx_list);
            final int rows = i == 0 ? 2 : 1;  // all and pending, as above
            Screens.waitFor(() -> list.getChildCount() == rows);
        }

        // With the backend down again, load-more on each of the two pages must end with the failed
        // footer.
        server.backend.shutdown();
        for (int i = 0; i < 2; i++) {
            final SmartRefreshLayout pull = pulls[i];
            tabs.getTabAt(i).select();
            pull.autoLoadMore();
            assertTrue(Screens.stopsSpinning(pull));  // the footer says it failed
        }
    }

    @Test
    public void paidWithdrawalsPulledWithoutNetworkStopSpinningAndCatchUpOnceItIsBack() throws Exception {
        Screens.signedInAs("1001", 2);
        server.backend.shutdown();  // no network as the screen opens: the first loads fail
        // The controller is kept so the test can later pause, stop and destroy the screen itself.
        final ActivityController<Get_Money_List> screen = Robolectric.buildActivity(Get_Money_List.class).setup();
        // Index 2 is the done page; its refresh layout and list are looked up within its view.
        View done = screen.get().getSupportFragmentManager().getFragments().get(2).getView();
        final RecyclerView list = done.findViewById(R.id.rv_tx_list);
        final SmartRefreshLayout pull = done.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // With no network, a refresh must end with the failed header and a load-more with the
        // failed footer.
        assertTrue(Screens.stopsSpinning(pull));  // the header says it failed
        pull.autoLoadMore();
        assertTrue(Screens.stopsSpinning(pull));

        server.backend = Backend.start();  // the network is back
        // Even after a failed first load, a failed refresh and a failed load-more, the next
        // load-more asks for page 2, so failures must not move the page counter.
        pull.autoLoadMore();
        Screens.stopsSpinning(pull);
        assertEquals(2, new JSONObject(server.sent("order_v1_awardList")).getInt("page"));
        pull.autoRefresh();
        Screens.stopsSpinning(pull);
        // After the refresh the first row shows paid, which only the done page lists.
        assertEquals("已到账", Screens.text(list.getChildAt(0), R.id.tv_ispay_text));

        // While `steps` run, the backend's replies are held, so the refresh request is out when
        // the screen is destroyed. The reply then arrives for a dead screen, and any uncaught
        // exception on another thread is recorded.
        String thrown = Screens.thrownWhileHeld(server.backend, () -> {
            pull.autoRefresh();
            settle();
            screen.pause().stop().destroy();  // she leaves before the reply comes
        }, "order_v1_awardList");
        // The traces serve as the failure message; the test fails if any of them passes through
        // the done page's fragment class.
        assertFalse(thrown, thrown.contains(Tx_03_Fragment.class.getName()));
    }

    @Test
    public void anExpiredTokenOnThePointsOrTheWithdrawalsGoesBackToSignIn() throws Exception {
        // Only a token is written, and it is one the backend does not accept.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "expired").commit();
        final Get_SyJiFen_List points = Screens.open(Get_SyJiFen_List.class);
        // A refused token finishes the screen, and `Screens.next` asserts the screen started
        // `Login_GetCode_Activity`.
        Screens.waitFor(points::isFinishing);
        Screens.next(points, Login_GetCode_Activity.class);
        final Get_Money_List withdrawals = Screens.open(Get_Money_List.class);
        Screens.waitFor(withdrawals::isFinishing);
        Screens.next(withdrawals, Login_GetCode_Activity.class);
    }
}
