/*
 * Exercises the liked-users list against a local backend held by the Screens.Server rule. It
 * covers paging, and the failures of the pull-to-load layout, toggling a like both ways, and the
 * badges a row shows. It also checks where a tap on a row leads, including when free looks run
 * out, and that an expired token sends the user to sign-in. Each test signs in through Screens,
 * opens the screen and then polls with Screens.waitFor or idles the main looper until the view
 * reflects a reply.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cs.activity.Activity_MyLike;
import com.cs.activity.Details_Activity;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.backend.Backend;
import com.cs.dialog.VipPopupWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The users I liked, Activity_MyLike: the list by pages and a tap on a user. */
@RunWith(RobolectricTestRunner.class)
public class MyLikeTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule. Tests reach
     * into server.backend to stop it, restart it or mark an order paid, and read a request body
     * with server.sent.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * Blocks until at least one row is laid out, so callers can use getChildAt(0) without getting
     * null.
     */
    private static RecyclerView list(final Activity_MyLike screen) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.like_recycler_view);
        Screens.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void likedUsersShowByPages() throws Exception {
        Screens.signedInAs("1002", 1);
        Activity_MyLike screen = Screens.open(Activity_MyLike.class);
        final RecyclerView list = list(screen);
        assertEquals("我喜欢的", Screens.text(screen, R.id.title_text));
        View row = list.getChildAt(0);
        assertEquals("栀子花开", Screens.text(row, R.id.tv_zc_time));
        assertEquals("慢慢来，比较快", Screens.text(row, R.id.content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_isvip).getVisibility());  // a goddess
        assertEquals(View.GONE, row.findViewById(R.id.img_isshiming).getVisibility());  // her ID card turned down
        // The liked state is read from the drawable's source resource id, since the ImageView
        // itself does not expose which mipmap it shows.
        assertEquals(R.mipmap.like_yes, shadowOf(((ImageView) row.findViewById(R.id.img_islike)).getDrawable()).getCreatedFromResId());

        final SmartRefreshLayout pull = screen.findViewById(R.id.refreshLayout);
        // autoLoadMore fires the load-more callback as a pull-up would; idling one second lets the
        // footer animation and the request run.
        pull.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.stopsSpinning(pull);  // the footer's spinner stops once the next page has come
        // The load-more request asks for page 2, and the item count stays at 1, so the extra page
        // added no rows and did not repeat the one row.
        assertEquals(2, new JSONObject(server.sent("notice_v1_myLikeList")).getInt("page"));
        assertEquals(1, list.getAdapter().getItemCount());

        server.backend.shutdown();  // no network: the spinners stop, saying that it failed
        pull.autoLoadMore();
        // stopsSpinning must also hold when the request fails, for both load more and refresh, or
        // the footer and header would spin forever.
        assertTrue(Screens.stopsSpinning(pull));
        pull.autoRefresh();
        assertTrue(Screens.stopsSpinning(pull));
    }

    @Test
    public void theLikeIconTakesTheLikeBackAndGivesItAgain() throws Exception {
        Screens.signedInAs("1002", 1);
        final RecyclerView list = list(Screens.open(Activity_MyLike.class));
        list.getChildAt(0).findViewById(R.id.img_islike).performClick();
        // The icon turning to like_no marks the end of the cancel round trip; only then are the
        // request body and the server's count checked.
        Screens.waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.img_islike)).getDrawable()).getCreatedFromResId() == R.mipmap.like_no);
        assertEquals("1003", new JSONObject(server.sent("user_v1_likeCancel")).getString("fuserid"));
        // Asking the server directly with user 1002's token shows that the cancel really removed
        // the like, leaving a count of 0.
        assertEquals(0, Screens.post("notice_v1_myLikeList", "{}", "seed-token-1002").getJSONObject("data").getInt("count"));
        // A second tap on the same row sends likeSubmit and turns the icon back, so the icon
        // toggles both ways.
        list.getChildAt(0).findViewById(R.id.img_islike).performClick();
        Screens.waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.img_islike)).getDrawable()).getCreatedFromResId() == R.mipmap.like_yes);
        assertEquals("1003", new JSONObject(server.sent("user_v1_likeSubmit")).getString("fuserid"));
    }

    @Test
    public void likedUsersThatCouldNotLoadFillOnAPull() throws Exception {
        Screens.signedInAs("1002", 1);
        // The backend is stopped before the screen opens, so the very first page request fails.
        server.backend.shutdown();
        Activity_MyLike screen = Screens.open(Activity_MyLike.class);
        Thread.sleep(1000);  // the first load fails
        // Idling runs the failure handler posted to the main thread, so the network error toast is
        // shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常~退出后再试试", ShadowToast.getTextOfLatestToast());
        server.backend = Backend.start();  // the network is back
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A pull-to-refresh after the failure loads the first page, so a failed first load can be
        // recovered without leaving the screen.
        assertEquals("栀子花开", Screens.text(list(screen).getChildAt(0), R.id.tv_zc_time));
    }

    @Test
    public void aVipNotYetVerifiedShowsTheVipBadge() throws Exception {
        // User 1002 opens a VIP order for pack 1 and the backend marks it paid. User 1001's list
        // then shows that user with the VIP badge while the verification badge stays hidden.
        server.backend.pay(Screens.post("order_v1_vipOpen", "{\"packid\":\"1\"}", "seed-token-1002").getJSONObject("data").getString("orderno"));
        Screens.signedInAs("1001", 2);
        View row = list(Screens.open(Activity_MyLike.class)).getChildAt(0);
        assertEquals("北街阿杰", Screens.text(row, R.id.tv_zc_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.isvip).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_isshiming).getVisibility());
    }

    @Test
    public void tapOpensTheProfileForWomenAndVipsElseByFreeLooks() throws Exception {
        Screens.signedInAs("1002", 1);
        final Activity_MyLike screen = Screens.open(Activity_MyLike.class);
        final RecyclerView list = list(screen);
        // Signed in as 1002 with 1, three taps each open the details of user 1003; the fourth tap
        // shows the VIP popup instead, so the free looks run out after three.
        for (int look = 0; look < 3; look++) {
            list.getChildAt(0).performClick();
            assertEquals("1003", Screens.next(screen, Details_Activity.class).getStringExtra("fuserid"));
        }
        list.getChildAt(0).performClick();
        Screens.next(screen, VipPopupWindow.class);
        // Storing isvip as 1 with exptime an hour ahead, counted in seconds since the epoch, lifts
        // the limit locally with no server call.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("isvip", "1")
                .putLong("exptime", System.currentTimeMillis() / 1000 + 3600).commit();
        list.getChildAt(0).performClick();
        Screens.next(screen, Details_Activity.class);

        // Signed in as 1001 with 2, the very first tap opens user 1002's details directly.
        Screens.signedInAs("1001", 2);
        Activity_MyLike hers = Screens.open(Activity_MyLike.class);
        list(hers).getChildAt(0).performClick();
        assertEquals("1002", Screens.next(hers, Details_Activity.class).getStringExtra("fuserid"));
    }

    @Test
    public void expiredSignInGoesToSignIn() throws Exception {
        // Only a token is stored, and it is one the server rejects. The screen must finish and
        // start sign-in without ever setting an adapter.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "expired").commit();
        final Activity_MyLike screen = Screens.open(Activity_MyLike.class);
        Screens.waitFor(screen::isFinishing);
        Screens.next(screen, Login_GetCode_Activity.class);
        assertNull(((RecyclerView) screen.findViewById(R.id.like_recycler_view)).getAdapter());
    }
}
