/*
 * Tests the me tab (NA05_fragment) and its two post lists. me signs a phone in, switches to tab 2,
 * waits for the user's name, and drains the activities that were started on the way. posts waits
 * until a fragment's list holds an exact number of rows. The field main is shared by the helpers
 * and the tests, and is reassigned on each call to me. Other tests cover paging, failures without
 * network, an expired token, and replies that arrive after the screen has been left.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cs.activity.Activity_DtDetails;
import com.cs.activity.Activity_GoVip;
import com.cs.activity.Activity_MyLike;
import com.cs.activity.Activity_MyQb;
import com.cs.activity.Activity_QianDao;
import com.cs.activity.Activity_SetUp;
import com.cs.activity.Activity_SmRenZheng;
import com.cs.activity.Activity_UserUp;
import com.cs.activity.Post_Action_Activity;
import com.cs.backend.Backend;
import com.cs.fragment.MySQ_01_Fragment;
import com.cs.fragment.MySQ_03_Fragment;
import com.cs.fragment.NA05_fragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The me tab, NA05_fragment, with my posts (MySQ_01_Fragment) and the posts I liked (MySQ_03_Fragment). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * Reassigned by me() and by tests that build the screen themselves; posts reads it.
     */
    private MainActivity main;

    /** The me tab of the main screen, for the user of that phone once signed in and shown. */
    private View me(String phone, final String name) throws Exception {
        main = Screens.main(server.backend, phone);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        Screens.waitFor(() -> {
            NA05_fragment me = Screens.fragment(main.getSupportFragmentManager(), NA05_fragment.class);
            return me != null && me.getView() != null && name.equals(Screens.text(me.getView(), R.id.tv_user_name));
        });
        // getNextStartedActivity removes each intent as it returns it, so the empty loop drains
        // them and later checks see only what the tab itself starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the other tabs opened on the way
        }
        return Screens.fragment(main.getSupportFragmentManager(), NA05_fragment.class).getView();
    }

    /**
     * list is a view id, and count must match the number of child rows exactly.
     */
    private RecyclerView posts(final Class<? extends android.support.v4.app.Fragment> tab, final int list, final int count) throws Exception {
        Screens.waitFor(() -> {
            android.support.v4.app.Fragment f = Screens.fragment(main.getSupportFragmentManager(), tab);
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(list)).getChildCount() == count;
        });
        return Screens.fragment(main.getSupportFragmentManager(), tab).getView().findViewById(list);
    }

    @Test
    public void theTabShowsMeAndItsShortcutsOpenTheirScreens() throws Exception {
        View me = me("13800000001", "晴天小雨");
        assertEquals("喜欢旅行和猫，周末常去爬山", Screens.text(me, R.id.tv_jianjie));
        assertEquals("已实名", Screens.text(me, R.id.tv_user_idcad));
        assertTrue(Screens.text(me, R.id.tv_nl).endsWith("岁"));
        // A woman's age text takes the woman colour.
        assertEquals(main.getResources().getColor(R.color.sex_woman), ((TextView) me.findViewById(R.id.tv_nl)).getCurrentTextColor());
        assertEquals(View.GONE, me.findViewById(R.id.vod_lin1).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.img_ishuiyuan).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_source).getVisibility());
        // The two arrays pair up by index: each row's click must start the screen at the same
        // position.
        int[] rows = {R.id.img_qd, R.id.img_my_bj, R.id.img_shezhi, R.id.my_qb, R.id.ll_my_like, R.id.ll_show};
        Class<?>[] screens = {Activity_QianDao.class, Activity_UserUp.class, Activity_SetUp.class, Activity_MyQb.class, Activity_MyLike.class, Activity_GoVip.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            Screens.next(main, screens[i]);
        }
        me.findViewById(R.id.ll_yq).performClick();
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        me.findViewById(R.id.vod_lin2).performClick();
        // For a verified user the verification row starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theVerificationRowFollowsTheReview() throws Exception {
        View waiting = me("13800000002", "北街阿杰");
        assertEquals("未实名", Screens.text(waiting, R.id.tv_user_idcad));
        waiting.findViewById(R.id.vod_lin2).performClick();
        // A pending verification only toasts and starts nothing.
        assertEquals("信息审核中,通过后方能提现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // main now holds the second user's screen.
        View refused = me("13800000003", "栀子花开");
        refused.findViewById(R.id.vod_lin2).performClick();
        assertEquals("您的信息已被驳回请重新提交", ShadowToast.getTextOfLatestToast());
        // A rejected verification toasts and opens the verification screen.
        Screens.next(main, Activity_SmRenZheng.class);
    }

    @Test
    public void myPostsAndThePostsILikedWithLikeAndUnlike() throws Exception {
        me("13800000001", "晴天小雨");
        RecyclerView mine = posts(MySQ_01_Fragment.class, R.id.recycler_view, 1);
        final View hike = Screens.row(mine, R.id.tv_title, "周末爬山");
        assertEquals("1", Screens.text(hike, R.id.tv_like_count));
        hike.findViewById(R.id.ll_like).performClick();
        // The first tap raises the count from 1 to 2, and the second tap brings it back to 1.
        Screens.waitFor(() -> "2".equals(Screens.text(hike, R.id.tv_like_count)));
        hike.findViewById(R.id.ll_like).performClick();
        Screens.waitFor(() -> "1".equals(Screens.text(hike, R.id.tv_like_count)));
        hike.performClick();
        // The click passes position "1" for this post; the liked video below passes "2".
        assertEquals("1", Screens.next(main, Activity_DtDetails.class).getStringExtra("position"));

        ((TabLayout) Screens.fragment(main.getSupportFragmentManager(), NA05_fragment.class).getView().findViewById(R.id.tlscreen)).getTabAt(1).select();
        RecyclerView liked = posts(MySQ_03_Fragment.class, R.id.recyclerView, 1);
        final View video = Screens.row(liked, R.id.tv_title, "做饭小视频");
        video.performClick();
        assertEquals("2", Screens.next(main, Activity_DtDetails.class).getStringExtra("position"));
        video.findViewById(R.id.ll_like).performClick();  // she takes her like back
        Screens.waitFor(() -> "0".equals(Screens.text(video, R.id.tv_like_count)));
        // A new SMS sign-in for the same phone voids this screen's token.
        Screens.post("pub_sms", "{\"mobile\":\"13800000001\"}", "");  // she signs in on another phone: this one's token is void
        Screens.post("pub_smsLogin", "{\"mobile\":\"13800000001\",\"code\":\"" + server.backend.smsCode("13800000001") + "\"}", "");
        video.findViewById(R.id.ll_like).performClick();
        // The like with a void token raises a dialog, which is then awaited to close.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "h1200dp")  // a tall screen, so that the list shows
    public void likedPostsKeepTheirPagesWithoutNetworkAndAfterAVisitAndDropLateReplies() throws Exception {
        Screens.signedInAs("1001", 2);
        server.backend.shutdown();  // no network as the app starts: the first load fails
        final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) Screens.fragment(main.getSupportFragmentManager(), NA05_fragment.class).getView().findViewById(R.id.tlscreen)).getTabAt(1).select();
        View tab = Screens.fragment(main.getSupportFragmentManager(), MySQ_03_Fragment.class).getView();
        final RecyclerView liked = tab.findViewById(R.id.recyclerView);
        final SmartRefreshLayout pull = tab.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        assertTrue(Screens.stopsSpinning(pull));  // the header says it failed
        pull.autoLoadMore();
        assertTrue(Screens.stopsSpinning(pull));

        // Ten posts written and liked with her token bring her liked posts to 11: a page of 10 and
        // a page of 1.
        server.backend = Backend.start();  // the network is back, and she has liked ten posts more: a second page
        for (int i = 1; i <= 10; i++) {
            int id = Screens.post("post_v1_submit", "{\"title\":\"随手记" + i + "\"}", "seed-token-1001").getJSONObject("data").getInt("id");
            Screens.post("post_v1_agree", "{\"postid\":" + id + "}", "seed-token-1001");
        }
        pull.autoLoadMore();
        Screens.stopsSpinning(pull);
        // After two failed loads, the load more asks for page 2.
        assertEquals(2, new JSONObject(server.sent("post_v1_likeList")).getInt("page"));
        pull.autoRefresh();
        Screens.stopsSpinning(pull);
        // A refresh starts again from page 1.
        assertEquals(10, liked.getAdapter().getItemCount());
        pull.autoLoadMore();
        Screens.stopsSpinning(pull);
        assertEquals(11, liked.getAdapter().getItemCount());
        pull.autoLoadMore();  // past the last page
        // A load more past the last page stops without being reported as a failure.
        assertFalse(Screens.stopsSpinning(pull));  // the end is no failure
        screen.pause().stop().restart().resume();  // back from a post: the list starts again from page 1
        Screens.waitFor(() -> liked.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        final View first = liked.getChildAt(0);
        // Replies to the liked list and to the unlike are held while she refreshes, taps unlike
        // and destroys the screen; what is then thrown must not name MySQ_03_Fragment.
        String thrown = Screens.thrownWhileHeld(server.backend, () -> {
            pull.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            first.findViewById(R.id.ll_like).performClick();
            screen.pause().stop().destroy();  // she leaves before the replies come
        }, "post_v1_likeList", "post_v1_refuse");
        assertFalse(thrown, thrown.contains(MySQ_03_Fragment.class.getName()));
    }

    /** Lets the pull's animation run, as a finger would. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void myPostsByPagesStartAgainFromTheFirstWhenIComeBack() throws Exception {
        // Ten new posts plus her seeded one make eleven, in two pages.
        for (int i = 1; i <= 10; i++) {  // eleven posts of mine: two pages
            Screens.post("post_v1_submit", "{\"title\":\"第" + i + "天\",\"content\":\"打卡\"}", "seed-token-1001");
        }
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                Screens.next(Screens.signIn(server.backend, "13800000001"), MainActivity.class)).setup();
        main = screen.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        final View mine = Screens.fragment(main.getSupportFragmentManager(), MySQ_01_Fragment.class).getView();
        final RecyclerView list = mine.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout pull = mine.findViewById(R.id.refreshLayout);
        pull.autoLoadMore();
        settle();
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 11);
        Screens.stopsSpinning(pull);
        // Page 3 comes back empty: the spinner stops without failing, and the next load more asks
        // for page 3 again.
        pull.autoLoadMore();  // past the last page: the spinner ends, and the next try asks for that page again
        settle();
        assertFalse(Screens.stopsSpinning(pull));  // the end is no failure
        pull.autoLoadMore();
        settle();
        Screens.stopsSpinning(pull);
        // The page counter moves on only when a page brings rows, so the third try still asks for
        // page 3.
        assertEquals(3, new JSONObject(server.sent("post_v1_myList")).getInt("page"));

        list.getChildAt(0).performClick();
        Screens.next(main, Activity_DtDetails.class);
        // Back from the post, the list reloads page 1.
        screen.pause().stop().restart().resume();  // back from the post: the list starts again from page 1
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void myPostsThatCouldNotLoadFillOnAPullAndALikeOrAPullThatFailsEnds() throws Exception {
        Screens.signedInAs("1001", 2);
        main = Screens.open(MainActivity.class);
        // The network goes down after the main screen opens but before the me tab loads.
        server.backend.shutdown();  // no network as the me tab opens
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);  // the first load fails
        shadowOf(Looper.getMainLooper()).idle();
        server.backend = Backend.start();  // the network is back
        SmartRefreshLayout pull = Screens.fragment(main.getSupportFragmentManager(), MySQ_01_Fragment.class).getView().findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        settle();
        // The refresh after the network returns fills her one post.
        View hike = Screens.row(posts(MySQ_01_Fragment.class, R.id.recycler_view, 1), R.id.tv_title, "周末爬山");
        Screens.stopsSpinning(pull);

        Screens.post("pub_sms", "{\"mobile\":\"13800000001\"}", "");  // signed in on another phone: this one's token is gone
        Screens.post("pub_smsLogin", "{\"mobile\":\"13800000001\",\"code\":\"" + server.backend.smsCode("13800000001") + "\"}", "");
        // With the token voided, the like raises a dialog that then closes.
        hike.findViewById(R.id.ll_like).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        server.backend.shutdown();
        // A refresh with no network stops and ends as a failure.
        pull.autoRefresh();
        assertTrue(Screens.stopsSpinning(pull));  // the header says it failed
    }

    @Test
    public void theTabCanBeLeftBeforeMyDetailsShow() throws Exception {
        Screens.signedInAs("1001", 2);
        main = Screens.open(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The me tab's requests are sent while the backend's monitor is held, so their answers
        // wait. Nothing is asserted: the test passes if delivering them after the switch throws
        // nothing.
        synchronized (server.backend) {  // the stand-in answers while it holds itself: my details wait
            tabs.getTabAt(2).select();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(1000);  // the answers are in and wait for the main thread as the user taps the community tab
        tabs.getTabAt(1).select();
        // Commits the switch to the community tab before the looper delivers the waiting answers.
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoPostsTheTabOffersToWriteOne() throws Exception {
        // This user has no posts, so the empty view shows and its button opens the post editor.
        me("13800000005", "东城老王");
        Screens.waitFor(() -> {
            MySQ_01_Fragment mine = Screens.fragment(main.getSupportFragmentManager(), MySQ_01_Fragment.class);
            return mine != null && mine.getView().findViewById(R.id.img_view).getVisibility() == View.VISIBLE;
        });
        Screens.fragment(main.getSupportFragmentManager(), MySQ_01_Fragment.class).getView().findViewById(R.id.btn_goto_add).performClick();
        Screens.next(main, Post_Action_Activity.class);
    }
}
