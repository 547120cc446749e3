/*
 * Drives the community tab (tab index 1) of MainActivity and its three feed fragments, found by
 * type in the fragment manager. The tests cover loads while the backend is shut down and then
 * restarted, and likes toggled with their count and icon. They also cover a like refused after the
 * token is voided by a sign-in elsewhere, and replies held until the activity is destroyed, which
 * must throw nothing naming the feed fragments. The tall-screen qualifier lets whole lists lay out
 * so rows can be found by title.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cs.activity.Activity_DtDetails;
import com.cs.backend.Backend;
import com.cs.fragment.SQ_01_Fragment;
import com.cs.fragment.SQ_02_Fragment;
import com.cs.fragment.SQ_03_Fragment;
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

import java.time.Duration;

import java.time.Duration;

/** The community tab: the three feeds, liking a post and taking the like back, a card opening its post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")  // a tall screen, so that the lists show whole
public class FeedsTest {
    /**
     * Tests replace server.backend with Backend.start(), so later reads of sent requests go to the
     * new backend.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /** A feed of the community tab, once it shows its cards. */
    private static RecyclerView feed(MainActivity main, Class<? extends Fragment> type, int list) throws Exception {
        // getView is non-null only once the fragment is created, so callers select the tab and
        // idle the looper first.
        final RecyclerView feed = Screens.fragment(main.getSupportFragmentManager(), type).getView().findViewById(list);
        Screens.waitFor(() -> feed.getChildCount() > 0);
        return feed;
    }

    /** Taps the card's like and waits for its count. */
    private static void like(final View card, final String count, int icon) throws Exception {
        card.findViewById(R.id.ll_like).performClick();
        // Polls the count text; the icon is checked only once the count has changed.
        Screens.waitFor(() -> Screens.text(card, R.id.tv_like_count).equals(count));
        // The icon is compared by the resource id it was created from.
        assertEquals(icon, shadowOf(((ImageView) card.findViewById(R.id.img_islike)).getDrawable()).getCreatedFromResId());
    }

    /** The pull of a feed: the refresh layout around its list. */
    private static SmartRefreshLayout pull(MainActivity main, Class<? extends Fragment> type) {
        return Screens.fragment(main.getSupportFragmentManager(), type).getView().findViewById(R.id.refreshLayout);
    }

    @Test
    public void feedsPulledWithoutNetworkStopSpinningAndCatchUpOnceItIsBack() throws Exception {
        Screens.signedInAs("1002", 1);
        // Shut down before setup, so the feeds' first loads fail as the screen starts.
        server.backend.shutdown();  // no network as the app starts: the feeds' first loads fail
        final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = screen.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        final SmartRefreshLayout pictures = pull(main, SQ_01_Fragment.class), videos = pull(main, SQ_02_Fragment.class);
        pictures.autoRefresh();
        // stopsSpinning reports whether the refresh ended, here with a failure after a failed
        // request.
        assertTrue(Screens.stopsSpinning(pictures));  // the header says it failed
        videos.autoLoadMore();
        assertTrue(Screens.stopsSpinning(videos));

        server.backend = Backend.start();  // the network is back
        pictures.autoRefresh();
        // The result is ignored here; the rows are found through feed, which waits for cards.
        Screens.stopsSpinning(pictures);
        final View hike = Screens.row(feed(main, SQ_01_Fragment.class, R.id.recyclerview), R.id.tv_title, "周末爬山");
        videos.autoLoadMore();
        Screens.stopsSpinning(videos);
        // server.sent gives the body of the last request of that name. The video feed's load more
        // asks for type 2, page 2.
        JSONObject more = new JSONObject(server.sent("post_v1_lastestList"));
        assertEquals(2, more.getInt("type"));
        assertEquals(2, more.getInt("page"));
        // A refresh after the load more, so the video card is on screen to be found.
        videos.autoRefresh();
        Screens.stopsSpinning(videos);
        final View video = Screens.row(feed(main, SQ_02_Fragment.class, R.id.mRecyclerView), R.id.tv_title, "做饭小视频");

        // List and like replies are both held. Both feeds refresh, the looper runs a second, both
        // cards are liked, and the activity is destroyed; the released replies must not throw from
        // either feed fragment.
        String thrown = Screens.thrownWhileHeld(server.backend, () -> {
            pictures.autoRefresh();
            videos.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            hike.findViewById(R.id.ll_like).performClick();
            video.findViewById(R.id.ll_like).performClick();
            screen.pause().stop().destroy();  // he leaves before the replies come
        }, "post_v1_lastestList", "post_v1_agree");
        assertFalse(thrown, thrown.contains(SQ_01_Fragment.class.getName()) || thrown.contains(SQ_02_Fragment.class.getName()));
    }

    @Test
    public void aLikeThatTheServerTurnsDownStillEndsItsSpinner() throws Exception {
        // Screens.main signs in with this phone number against the backend and opens the main
        // screen.
        MainActivity main = Screens.main(server.backend, "13800000002");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View hike = Screens.row(feed(main, SQ_01_Fragment.class, R.id.recyclerview), R.id.tv_title, "周末爬山");
        // A code sign-in on the same number voids the token this screen holds.
        Screens.post("pub_sms", "{\"mobile\":\"13800000002\"}", "");  // he signs in on another phone: this one's token is void
        Screens.post("pub_smsLogin", "{\"mobile\":\"13800000002\",\"code\":\"" + server.backend.smsCode("13800000002") + "\"}", "");
        hike.findViewById(R.id.ll_like).performClick();
        // A dialog shows while the like is pending; the test waits for it to close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The refused like leaves the count at 1.
        assertEquals("1", Screens.text(hike, R.id.tv_like_count));
    }

    @Test
    public void feedsByTypeWithLikesAndTheCardsOpeningTheirPost() throws Exception {
        MainActivity main = Screens.main(server.backend, "13800000002");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pictures = feed(main, SQ_01_Fragment.class, R.id.recyclerview);
        // The picture feed holds two posts.
        assertEquals(2, pictures.getAdapter().getItemCount());
        View hike = Screens.row(pictures, R.id.tv_title, "周末爬山");
        assertEquals("1", Screens.text(hike, R.id.tv_like_count));
        // Liking raises 1 to 2 with the liked icon; liking again takes it back to 1 with the
        // default icon.
        like(hike, "2", R.drawable.like_pre);
        like(hike, "1", R.drawable.like_default);
        // Taking a like back posts post_v1_refuse with the post's id.
        assertEquals("{\"postid\":1}", server.sent("post_v1_refuse"));
        hike.performClick();
        // Clicking a card opens Activity_DtDetails with position "1" for this post.
        assertEquals("1", Screens.next(main, Activity_DtDetails.class).getStringExtra("position"));

        like(Screens.row(feed(main, SQ_02_Fragment.class, R.id.mRecyclerView), R.id.tv_title, "做饭小视频"), "2", R.drawable.like_pre);
        // The text feed's card must read 1 with the liked icon after the tap.
        like(Screens.row(feed(main, SQ_03_Fragment.class, R.id.rv_activity_list), R.id.tv_title, "早安"), "1", R.drawable.like_pre);
    }

    @Test
    public void aTextFeedThatCouldNotLoadFillsOnAPullAndEndsAFailedLoadMore() throws Exception {
        Screens.signedInAs("1002", 1);
        MainActivity main = Screens.open(MainActivity.class);
        // The main screen opened with the backend up; it is shut down before the tab is selected,
        // so only SQ_03's first load fails.
        server.backend.shutdown();  // no network as the community tab opens
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        final View texts = Screens.fragment(main.getSupportFragmentManager(), SQ_03_Fragment.class).getView();
        // A real sleep lets the failing request end off the main thread, then idling runs its
        // callback.
        Thread.sleep(1000);  // the first load fails
        shadowOf(Looper.getMainLooper()).idle();
        server.backend = Backend.start();  // the network is back
        final SmartRefreshLayout pull = texts.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // Advances the looper's clock by a second so the refresh's request goes out and its reply
        // is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        feed(main, SQ_03_Fragment.class, R.id.rv_activity_list);
        Screens.stopsSpinning(pull);

        // Shut down again, so the load more fails and its footer must still stop.
        server.backend.shutdown();
        pull.autoLoadMore();
        assertTrue(Screens.stopsSpinning(pull));  // the footer says it failed
    }
}
