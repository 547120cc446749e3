/*
 * Robolectric tests of the main screen, run against the backend that the Server rule holds. Each
 * test signs a seeded user in, either through Screens.main or by storing the signed-in state
 * directly. It then drives the home and main tabs, the lists and their pull-to-refresh, and checks
 * two things: the requests the backend recorded through server.sent and last, and the screen
 * started next. Network loss is played by calling backend.shutdown() and later assigning
 * Backend.start() to server.backend, so later checks read the new backend. Some tests hold the
 * backend's monitor, or use thrownWhileHeld, so that replies arrive after the screen has been
 * left.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.activity.Activity_YuYinPP;
import com.cs.activity.ChatActivity;
import com.cs.activity.Details_Activity;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.backend.Backend;
import com.cs.dialog.AddMoneyPopupWindow;
import com.cs.dialog.VipPopupWindow;
import com.cs.fragment.FuJin_Fragment;
import com.cs.fragment.NA01_fragment;
import com.cs.fragment.NewUser_Fragment;
import com.cs.fragment.NvShen_Fragment;
import com.cs.fragment.SheQu_Fragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import update.UpdateAppActivity;

/** The main screen's tabs and the home tab: the user lists, the greetings from them and the matching tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")  // a tall screen, so that the lists show whole
public class HomeTest {
    /**
     * The rule's backend field is what every test queries, and what the no-network tests replace
     * after a shutdown.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * The phone chooses the seeded user, and with it the sex that decides the home tabs: the first
     * phone gets two home tabs, the second gets three.
     */
    private MainActivity main(String phone) throws Exception {
        return Screens.main(server.backend, phone);
    }

    /**
     * A tab with a custom view is read through that view, cast to TextView (another view type
     * would throw ClassCastException); otherwise the tab's own text is used.
     */
    private static List<String> texts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            texts.add(custom == null ? tabs.getTabAt(i).getText().toString() : ((TextView) custom).getText().toString());
        }
        return texts;
    }

    /** The list of a home tab, once it shows its rows. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tab) throws Exception {
        // getView() is null until the fragment's view exists, so callers must already have shown
        // the tab that holds this list.
        final RecyclerView list = Screens.fragment(main.getSupportFragmentManager(), tab).getView().findViewById(R.id.recy_list);
        // Waiting on laid-out children rather than on the adapter count means that row() can find
        // the rows as views.
        Screens.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * The user's nickname is shown in tv_zc_time, so rows are looked up by that view's text.
     */
    private static View row(RecyclerView list, String name) {
        return Screens.row(list, R.id.tv_zc_time, name);
    }

    @Test
    public void tabsOfTheMainScreenAndOfHomeBySex() throws Exception {
        // This phone's user gets the three-tab home, including the goddess tab.
        MainActivity man = main("13800000002");
        TabLayout mainTabs = man.findViewById(R.id.main_tabs);
        assertEquals(Arrays.asList("首页", "社区", "我的"), texts(mainTabs));
        assertEquals(Arrays.asList("附近", "女神", "新注册"), texts(man.findViewById(R.id.tl_screen)));
        // Selecting a tab only queues the fragment switch; idling the main looper runs it before
        // the assertions.
        mainTabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.fragment(man.getSupportFragmentManager(), SheQu_Fragment.class).isResumed());
        // The community fragment's strip shares the id tl_screen, so the same lookup now finds its
        // tabs.
        assertEquals(Arrays.asList("图片", "视频", "文字"), texts(man.findViewById(R.id.tl_screen)));
        mainTabs.getTabAt(0).select();  // back home: its tabs and lists are there again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("附近", "女神", "新注册"), texts(man.findViewById(R.id.tl_screen)));
        // Coming back, the near-by list is awaited again and must have rows.
        assertTrue(list(man, FuJin_Fragment.class).getAdapter().getItemCount() > 0);

        // The first phone's user has no goddess tab.
        assertEquals(Arrays.asList("附近", "新注册"), texts(main("13800000001").findViewById(R.id.tl_screen)));
    }

    @Test
    public void nearByByPagesWithProfilesAndOneGreetingEach() throws Exception {
        // Each new user signs up over the public API with sex 2, which brings the near-by list to
        // 11 users for this viewer: 10 on page one and 1 on page two.
        for (int i = 1; i <= 6; i++) {  // six more sign up on phones of their own: near by has a second page
            String phone = "1390000000" + i;
            Screens.post("pub_sms", "{\"mobile\":\"" + phone + "\"}", "");
            String token = Screens.post("pub_smsLogin", "{\"mobile\":\"" + phone + "\",\"code\":\"" + server.backend.smsCode(phone) + "\"}", "").getString("token");
            Screens.post("pub_v1_fillInfo", "{\"nickname\":\"新朋友" + i + "\",\"headpic\":\"seed/head_1006.png\",\"sex\":2}", token);
        }
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                Screens.next(Screens.signIn(server.backend, "13800000005"), MainActivity.class)).setup();
        MainActivity main = screen.get();
        final RecyclerView list = list(main, FuJin_Fragment.class);
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout pull = (SmartRefreshLayout) list.getParent();
        // autoLoadMore animates first; one second of looper time lets it send the request, after
        // which the eleventh row is awaited.
        pull.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The last search request must have asked for page 2.
        assertEquals(2, new JSONObject(server.sent("user_v1_search")).getInt("page"));

        row(list, "栀子花开").performClick();
        assertEquals("1003", Screens.next(main, Details_Activity.class).getStringExtra("fuserid"));
        // Replaying pause, stop, restart and resume plays the return from the profile; the list
        // drops back to the 10 rows of page 1.
        screen.pause().stop().restart().resume();  // back from her profile: the list starts again from page 1
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("晴天小雨", Screens.text(list.getChildAt(0), R.id.tv_zc_time));
        // Tapping the greeting icon opens the chat with user 1001, shows a success toast and
        // stores that user as lwuserid.
        row(list, "晴天小雨").findViewById(R.id.img_islike).performClick();
        Intent chat = Screens.next(main, ChatActivity.class);
        assertEquals("1001", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertEquals("搭讪成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", main.getSharedPreferences("user", 0).getString("lwuserid", ""));

        // Time passes for the earlier toast and animations; the refresh then reloads the rows from
        // the backend, which now marks her as already greeted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ImageView greet = row(list, "晴天小雨").findViewById(R.id.img_islike);
        // The icon is the done drawable only once the refreshed row has been bound, so the
        // drawable's resource id is polled.
        Screens.waitFor(() -> shadowOf(greet.getDrawable()).getCreatedFromResId() == R.mipmap.dashan_done);
        greet.performClick();
        // A second greeting is refused with a toast instead of a request.
        assertEquals("已经搭讪过啦~", ShadowToast.getTextOfLatestToast());
        assertNull(server.backend.last("user_v1_updateSeeDetailNum"));
    }

    @Test
    public void nearByThatCouldNotLoadFillsOnAPullEndsAFailedLoadMoreAndCanBeLeftBeforeAnAnswer() throws Exception {
        // Stores user 1001, sex 2, as signed in, so MainActivity opens without the sign-in
        // screens.
        Screens.signedInAs("1001", 2);
        server.backend.shutdown();  // no network as the app opens
        MainActivity main = Screens.open(MainActivity.class);
        final SmartRefreshLayout pull = Screens.fragment(main.getSupportFragmentManager(), FuJin_Fragment.class).getView().findViewById(R.id.refreshLayout);
        // The failing request runs off the main thread, so real time must pass; idling then
        // delivers its failure to the fragment.
        Thread.sleep(1000);  // the first load fails
        shadowOf(Looper.getMainLooper()).idle();
        // The new backend goes into the rule's field so that later lookups read from it.
        server.backend = Backend.start();  // the network is back
        pull.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list(main, FuJin_Fragment.class);
        // Only the wait matters here; the return value is not checked.
        Screens.stopsSpinning(pull);

        server.backend.shutdown();
        pull.autoLoadMore();
        // stopsSpinning returns true when the pull ends as a failure, as the comments in the other
        // tests show.
        assertTrue(Screens.stopsSpinning(pull));  // the footer says it failed

        server.backend = Backend.start();  // the network is back
        // Nothing is asserted below: the test passes only if delivering the held reply after the
        // tab switch throws nothing.
        synchronized (server.backend) {  // the stand-in answers while it holds itself: the pull's answer waits
            pull.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Thread.sleep(1000);  // the answer is in and waits for the main thread as the user taps the community tab
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // Commits the switch to the community fragment before the looper hands over the waiting
        // reply.
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOlderAppIsOfferedTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A versionCode of 0 makes the installed app older than the version the backend offers, so
        // MainActivity starts the update prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity main = main("13800000002");
        // The prompt is opened from the very intent MainActivity started.
        UpdateAppActivity prompt = Screens.open(UpdateAppActivity.class, Screens.next(main, UpdateAppActivity.class));
        assertEquals("发现新版本1.0", Screens.text(prompt, R.id.tv_update_title));
        assertEquals("修复已知问题，体验更流畅", Screens.text(prompt, R.id.tv_update_content));
        prompt.findViewById(R.id.btn_update_sure).performClick();
        // Confirming starts a view of the download link and finishes the prompt.
        assertEquals("http://app.example/yiyun.apk", shadowOf(prompt).getNextStartedActivity().getDataString());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void profilesOpenForWomenVipsAndFreeViewsElseTheVipOffer() throws Exception {
        // Her profile click opens details, and a woman sends no view-count request.
        MainActivity woman = main("13800000001");
        row(list(woman, FuJin_Fragment.class), "北街阿杰").performClick();
        Screens.next(woman, Details_Activity.class);
        assertNull(server.backend.last("user_v1_updateSeeDetailNum"));

        MainActivity man = main("13800000002");
        RecyclerView list = list(man, FuJin_Fragment.class);
        // He is not a VIP: views 1 to 3 open the profile, and the fourth starts the VIP offer
        // instead.
        for (int view = 1; view <= 4; view++) {
            row(list, "晴天小雨").performClick();
            Screens.next(man, view <= 3 ? Details_Activity.class : VipPopupWindow.class);
        }
    }

    @Test
    public void goddessesForMen() throws Exception {
        // Another user signs in with the code the backend issued, orders VIP pack 1, and the
        // backend marks that order paid.
        Screens.post("pub_sms", "{\"mobile\":\"13800000003\"}", "");  // 栀子花开 becomes VIP on her phone
        String her = Screens.post("pub_smsLogin", "{\"mobile\":\"13800000003\",\"code\":\"" + server.backend.smsCode("13800000003") + "\"}", "").getString("token");
        server.backend.pay(Screens.post("order_v1_vipOpen", "{\"packid\":\"1\"}", her).getJSONObject("data").getString("orderno"));
        MainActivity main = main("13800000005");
        RecyclerView list = list(main, NvShen_Fragment.class);
        // Only two users are listed as goddesses.
        assertEquals(2, list.getAdapter().getItemCount());
        View badges = row(list, "栀子花开");  // VIP, her ID card turned down
        assertEquals(View.VISIBLE, badges.findViewById(R.id.isvip).getVisibility());
        assertEquals(View.GONE, badges.findViewById(R.id.img_isshiming).getVisibility());
        ImageView liked = row(list, "栀子花开").findViewById(R.id.img_islike);
        // like_pre shows that he already likes her.
        assertEquals(R.drawable.like_pre, shadowOf(liked.getDrawable()).getCreatedFromResId());
        row(list, "栀子花开").performClick();
        assertEquals("1003", Screens.next(main, Details_Activity.class).getStringExtra("fuserid"));
        liked.performClick();  // he takes his like back
        // The row is looked up again on each poll until its icon shows like_default.
        Screens.waitFor(() -> shadowOf(((ImageView) row(list, "栀子花开").findViewById(R.id.img_islike)).getDrawable()).getCreatedFromResId() == R.drawable.like_default);
        // The cancel request names user 1003.
        assertEquals("1003", new JSONObject(server.sent("user_v1_likeCancel")).getString("fuserid"));

        server.backend.shutdown();  // no network: the pull stops, saying that it failed
        SmartRefreshLayout pull = Screens.fragment(main.getSupportFragmentManager(), NvShen_Fragment.class).getView().findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // With no network the refresh still stops, and ends as a failure.
        assertTrue(Screens.stopsSpinning(pull));
    }

    @Test
    public void newUsersNewestFirstGreetStraightInChat() throws Exception {
        MainActivity main = main("13800000002");
        RecyclerView list = list(main, NewUser_Fragment.class);
        // Newest first: user 1007 heads the list.
        assertEquals("一颗柠檬", Screens.text(list.getChildAt(0), R.id.tv_zc_time));
        row(list, "一颗柠檬").findViewById(R.id.img_islike).performClick();
        // The greeting opens the chat directly and sends no gift request.
        assertEquals("1007", ((ChatInfo) Screens.next(main, ChatActivity.class).getSerializableExtra("chatInfo")).getId());
        assertNull(server.backend.last("gift_v1_sendAixin"));
        row(list, "一颗柠檬").performClick();
        assertEquals("1007", Screens.next(main, Details_Activity.class).getStringExtra("fuserid"));
    }

    @Test
    public void newUsersPulledWithoutNetworkStopSpinningAndCatchUpOnceItIsBack() throws Exception {
        // User 1002, sex 1, is stored as signed in.
        Screens.signedInAs("1002", 1);
        server.backend.shutdown();  // no network as the app starts: the first load fails
        MainActivity main = Screens.open(MainActivity.class);
        SmartRefreshLayout pull = Screens.fragment(main.getSupportFragmentManager(), NewUser_Fragment.class).getView().findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // The refresh and the load more both fail, and both spinners stop.
        assertTrue(Screens.stopsSpinning(pull));  // the header says it failed
        pull.autoLoadMore();
        assertTrue(Screens.stopsSpinning(pull));
        server.backend = Backend.start();  // the network is back
        pull.autoLoadMore();
        Screens.stopsSpinning(pull);
        // The load more once the network is back asks for page 2.
        assertEquals(2, new JSONObject(server.sent("user_v1_search")).getInt("page"));
        pull.autoRefresh();
        Screens.stopsSpinning(pull);
        // A refresh starts again from the newest user.
        assertEquals("一颗柠檬", Screens.text(list(main, NewUser_Fragment.class).getChildAt(0), R.id.tv_zc_time));
    }

    @Test
    public void repliesThatComeAfterTheHomeTabIsLeftAreDropped() throws Exception {
        final MainActivity main = main("13800000002");
        final RecyclerView list = list(main, NewUser_Fragment.class);
        // The block runs while replies to the three named requests are held. The text returned is
        // what was thrown once they came, and it must not name either home fragment.
        String thrown = Screens.thrownWhileHeld(server.backend, () -> {
            ((SmartRefreshLayout) list.getParent()).autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The details click waits on the held view-count reply.
            row(list, "一颗柠檬").performClick();  // not a VIP: his free views are asked for first
            // Marks him VIP until one day from now, in epoch seconds, so matching goes on to check
            // his coins.
            main.getSharedPreferences("user", 0).edit().putString("isvip", "1").putLong("exptime", System.currentTimeMillis() / 1000 + 86400).commit();
            main.findViewById(R.id.ll_sp).performClick();  // a VIP's matching asks for his coins first
            ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
        }, "user_v1_search", "user_v1_updateSeeDetailNum", "video_v1_getMoney");
        // The message is the thrown text itself, so a failure shows it.
        assertFalse(thrown, thrown.contains(NewUser_Fragment.class.getName()) || thrown.contains(NA01_fragment.class.getName()));
    }

    @Test
    public void matchingIsForMenWithVipAndCoins() throws Exception {
        // A woman's match button only toasts that no men are matching.
        main("13800000001").findViewById(R.id.ll_sp).performClick();
        assertEquals("暂无男性在线匹配中", ShadowToast.getTextOfLatestToast());

        MainActivity man = main("13800000002");
        man.findViewById(R.id.ll_sp).performClick();
        // Without VIP, matching offers VIP.
        Screens.next(man, VipPopupWindow.class);
        man.getSharedPreferences("user", 0).edit().putString("isvip", "1").putLong("exptime", System.currentTimeMillis() / 1000 + 86400).commit();
        man.findViewById(R.id.ll_sp).performClick();
        // As a VIP who still has to top up, he is offered coins instead.
        Screens.next(man, AddMoneyPopupWindow.class);

        MainActivity vip = main("13800000005");
        vip.findViewById(R.id.ll_belmeza).performClick();
        // The ll_belmeza entry starts a voice match, with type "1" and is_pipei "1".
        Intent match = Screens.next(vip, Activity_YuYinPP.class);
        assertEquals("1", match.getStringExtra("type"));
        assertEquals("1", match.getStringExtra("is_pipei"));
        vip.findViewById(R.id.ll_sp).performClick();
        // The ll_sp entry starts a match with type "0".
        assertEquals("0", Screens.next(vip, Activity_YuYinPP.class).getStringExtra("type"));
    }

    @Test
    public void anExpiredTokenLeadsToTheSignIn() throws Exception {
        // The backend does not accept this token, so MainActivity starts the sign-in screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "expired").putInt("sex", 2).commit();
        MainActivity main = Screens.open(MainActivity.class);
        Screens.next(main, Login_GetCode_Activity.class);
        // The main screen stays open at first, and finishes only after the community tab is
        // selected.
        assertFalse(main.isFinishing());
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        Screens.waitFor(main::isFinishing);
    }
}
