package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.cs.fragment.MySQ_01_Fragment;
import com.cs.fragment.MySQ_03_Fragment;
import com.cs.fragment.NA05_fragment;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The me tab, NA05_fragment, with my posts (MySQ_01_Fragment) and the posts I liked (MySQ_03_Fragment). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    private MainActivity main;

    /** The me tab of the main screen, for the user of that phone once signed in and shown. */
    private View me(String phone, final String name) throws Exception {
        main = Screens.main(server.backend, phone);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        Screens.waitFor(() -> {
            NA05_fragment me = Screens.fragment(main.getSupportFragmentManager(), NA05_fragment.class);
            return me != null && me.getView() != null && name.equals(Screens.text(me.getView(), R.id.tv_user_name));
        });
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the other tabs opened on the way
        }
        return Screens.fragment(main.getSupportFragmentManager(), NA05_fragment.class).getView();
    }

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
        assertEquals(main.getResources().getColor(R.color.sex_woman), ((TextView) me.findViewById(R.id.tv_nl)).getCurrentTextColor());
        assertEquals(View.GONE, me.findViewById(R.id.vod_lin1).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.img_ishuiyuan).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_source).getVisibility());
        int[] rows = {R.id.img_qd, R.id.img_my_bj, R.id.img_shezhi, R.id.my_qb, R.id.ll_my_like, R.id.ll_show};
        Class<?>[] screens = {Activity_QianDao.class, Activity_UserUp.class, Activity_SetUp.class, Activity_MyQb.class, Activity_MyLike.class, Activity_GoVip.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            Screens.next(main, screens[i]);
        }
        me.findViewById(R.id.ll_yq).performClick();
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        me.findViewById(R.id.vod_lin2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theVerificationRowFollowsTheReview() throws Exception {
        View waiting = me("13800000002", "北街阿杰");
        assertEquals("未实名", Screens.text(waiting, R.id.tv_user_idcad));
        waiting.findViewById(R.id.vod_lin2).performClick();
        assertEquals("信息审核中,通过后方能提现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        View refused = me("13800000003", "栀子花开");
        refused.findViewById(R.id.vod_lin2).performClick();
        assertEquals("您的信息已被驳回请重新提交", ShadowToast.getTextOfLatestToast());
        Screens.next(main, Activity_SmRenZheng.class);
    }

    @Test
    public void myPostsAndThePostsILikedWithLikeAndUnlike() throws Exception {
        me("13800000001", "晴天小雨");
        RecyclerView mine = posts(MySQ_01_Fragment.class, R.id.recycler_view, 1);
        final View hike = Screens.row(mine, R.id.tv_title, "周末爬山");
        assertEquals("1", Screens.text(hike, R.id.tv_like_count));
        hike.findViewById(R.id.ll_like).performClick();
        Screens.waitFor(() -> "2".equals(Screens.text(hike, R.id.tv_like_count)));
        hike.findViewById(R.id.ll_like).performClick();
        Screens.waitFor(() -> "1".equals(Screens.text(hike, R.id.tv_like_count)));
        hike.performClick();
        assertEquals("1", Screens.next(main, Activity_DtDetails.class).getStringExtra("position"));

        ((TabLayout) Screens.fragment(main.getSupportFragmentManager(), NA05_fragment.class).getView().findViewById(R.id.tlscreen)).getTabAt(1).select();
        RecyclerView liked = posts(MySQ_03_Fragment.class, R.id.recyclerView, 1);
        Screens.row(liked, R.id.tv_title, "做饭小视频").performClick();
        assertEquals("2", Screens.next(main, Activity_DtDetails.class).getStringExtra("position"));
    }

    @Test
    public void withNoPostsTheTabOffersToWriteOne() throws Exception {
        me("13800000005", "东城老王");
        Screens.waitFor(() -> {
            MySQ_01_Fragment mine = Screens.fragment(main.getSupportFragmentManager(), MySQ_01_Fragment.class);
            return mine != null && mine.getView().findViewById(R.id.img_view).getVisibility() == View.VISIBLE;
        });
        Screens.fragment(main.getSupportFragmentManager(), MySQ_01_Fragment.class).getView().findViewById(R.id.btn_goto_add).performClick();
        Screens.next(main, Post_Action_Activity.class);
    }
}
