/*
 * Robolectric tests of Details_Activity, another user's profile opened with a fuserid extra,
 * checking the fields, tags and lists it shows for seeded users and which screen or popup each
 * button starts. profile opens a screen and waits until the post count is filled, the sign that
 * the details have loaded; a test that needs them missing opens the screen with the backend shut
 * down. Who is signed in varies per test, since verification, follow state and whether a video
 * call may start depend on both users. Outgoing intents are read with Screens.next and their
 * extras checked.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.activity.Activity_BigImageLooker;
import com.cs.activity.Activity_DtDetails;
import com.cs.activity.ChatActivity;
import com.cs.activity.Details_Activity;
import com.cs.dialog.AddMoneyPopupWindow;
import com.google.android.flexbox.FlexboxLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.ui.TRTCVideoCallActivity;
import com.ui.UserModel;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Another user's profile, Details_Activity: what it shows, follow, chat, the video call, posts and album. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A fresh mock server per test; one test shuts it down, and the next test's rule starts it
     * again.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    private static Details_Activity profile(String userid) throws Exception {
        final Details_Activity screen = Screens.open(Details_Activity.class, new Intent().putExtra("fuserid", userid));
        Screens.waitFor(() -> Screens.text(screen, R.id.content_counts).length() > 0);
        return screen;
    }

    @Test
    public void profileShowsHerAndFollowsHer() throws Exception {
        Screens.signedInAs("1002", 1);
        final Details_Activity screen = profile("1001");
        assertEquals("喜欢旅行和猫，周末常去爬山", Screens.text(screen, R.id.user_tag));
        final ImageView head = screen.findViewById(R.id.share_head);
        // The picture loads from the image host after the text, so it is waited for on its own.
        Screens.waitFor(() -> head.getDrawable() != null);  // her picture, from the image host
        assertEquals("已认证", Screens.text(screen, R.id.user_identification));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.identification_icon).getVisibility());
        // A verified user shows a per-minute coin rate.
        assertEquals("30币/分钟", Screens.text(screen, R.id.linfo));
        assertEquals("1", Screens.text(screen, R.id.content_counts));
        assertEquals("2", Screens.text(screen, R.id.album_counts));
        FlexboxLayout info = screen.findViewById(R.id.userinfo_box), hobbies = screen.findViewById(R.id.userhobby_box);
        assertEquals(3, info.getChildCount());
        // The info box holds three tags; the job is the third.
        assertEquals("设计师", ((TextView) info.getChildAt(2)).getText().toString());
        assertEquals(3, hobbies.getChildCount());
        assertEquals("民谣", ((TextView) hobbies.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.user_haddf).getVisibility());

        // Not yet followed, so the button offers to follow; tapping like sends likeSubmit with her
        // id.
        assertEquals("关注", Screens.text(screen, R.id.privacy));
        screen.findViewById(R.id.like).performClick();
        Screens.waitFor(() -> "已关注".equals(Screens.text(screen, R.id.privacy)));
        assertEquals("1001", new JSONObject(server.sent("user_v1_likeSubmit")).getString("fuserid"));
    }

    @Test
    public void unverifiedManWithoutHobbiesShowsSo() throws Exception {
        Screens.signedInAs("1001", 2);
        Details_Activity screen = profile("1002");
        assertEquals("审核中", Screens.text(screen, R.id.user_identification));
        assertEquals(View.GONE, screen.findViewById(R.id.identification_icon).getVisibility());
        // An unverified user shows the video text instead of a rate.
        assertEquals("视频", Screens.text(screen, R.id.linfo));
        assertEquals("已关注", Screens.text(screen, R.id.privacy));
        // This user has no hobbies, yet the box holds one child, while 1003 below shows none and
        // user_haddf instead.
        assertEquals(1, ((FlexboxLayout) screen.findViewById(R.id.userhobby_box)).getChildCount());

        screen = profile("1003");
        assertEquals("用户还未认证", Screens.text(screen, R.id.user_identification));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_haddf).getVisibility());
        assertEquals(0, ((FlexboxLayout) screen.findViewById(R.id.userhobby_box)).getChildCount());
    }

    @Test
    public void postAlbumAndChatOpenTheirScreens() throws Exception {
        Screens.signedInAs("1002", 1);
        Details_Activity screen = profile("1003");
        RecyclerView posts = screen.findViewById(R.id.detail_recyler2), album = screen.findViewById(R.id.detail_recyler);
        // Two posts are shown; row 1 opens the post with id 4.
        assertEquals(2, posts.getChildCount());
        posts.getChildAt(1).performClick();
        assertEquals("4", Screens.next(screen, Activity_DtDetails.class).getStringExtra("position"));

        album.getChildAt(2).performClick();
        Intent looker = Screens.next(screen, Activity_BigImageLooker.class);
        // Tapping album row 2 opens the image viewer at position 2, with the album's paths and
        // types by index.
        assertEquals(2, looker.getIntExtra("pos", -1));
        assertEquals("nomy", looker.getStringExtra("istype"));
        assertEquals("1003", looker.getStringExtra("fuserid"));
        assertEquals("http://img.app.example/seed/album_1003_3.png", looker.getStringArrayListExtra("imgPaths").get(2));
        assertEquals("1", looker.getStringArrayListExtra("type").get(2));

        screen.findViewById(R.id.chat).performClick();
        Intent chat = Screens.next(screen, ChatActivity.class);
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("1003", info.getId());
        assertEquals("栀子花开", info.getChatName());
        // The chat is opened on the user's id and name, with getliwu "0".
        assertEquals("0", chat.getStringExtra("getliwu"));
    }

    @Test
    public void beforeHerDetailsAreInLeavingAndChatAreNoCrash() throws Exception {
        Screens.signedInAs("1002", 1);
        // The first screen is left before its details reply arrives, and must not crash.
        Screens.leaveBeforeTheReplyShows(Robolectric.buildActivity(Details_Activity.class, new Intent().putExtra("fuserid", "1003")).create().start().resume());
        // With the backend down, the next screen never gets the user's details.
        server.backend.shutdown();
        Details_Activity screen = Screens.open(Details_Activity.class, new Intent().putExtra("fuserid", "1003"));
        screen.findViewById(R.id.chat).performClick();
        // Without details, chat starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void videoCallGoesByTheCoinsOfWhoPays() throws Exception {
        Screens.signedInAs("1001", 2);
        Details_Activity her = profile("1002");
        her.findViewById(R.id.video_call).performClick();
        // Calling him while he has no coins shows a toast and starts no call.
        Screens.waitFor(() -> "这个小哥哥没有金币无法连接视频叫他充值哦~".equals(ShadowToast.getTextOfLatestToast()));

        Screens.signedInAs("1002", 1);
        final Details_Activity him = profile("1001");
        him.findViewById(R.id.video_call).performClick();
        // When the caller has no coins, the add-money popup opens instead.
        Screens.next(him, AddMoneyPopupWindow.class);

        Screens.signedInAs("1005", 1);
        final Details_Activity rich = profile("1001");
        rich.findViewById(R.id.video_call).performClick();
        // A caller with coins starts the call, and this screen finishes.
        Screens.waitFor(rich::isFinishing);
        @SuppressWarnings("unchecked")
        List<UserModel> callee = (List<UserModel>) Screens.next(rich, TRTCVideoCallActivity.class).getSerializableExtra("user_model");
        assertEquals("1001", callee.get(0).userId);
        assertEquals("晴天小雨", callee.get(0).userName);
    }
}
