/*
 * Robolectric tests of Activity_DtDetails opened on seeded posts by their id, checking what the
 * post, its comment list and the replies nested in each comment show, and what likes, comments,
 * follows and avatar taps send to the mock server. The helpers are meant to be used in order: post
 * opens a screen and waits until its details are in, comments and replies reach into its lists,
 * and write fills whichever comment dialog the last tap opened. Sign-in is set per test, since who
 * is signed in decides whether follow shows and whose profile may open. Sent requests are parsed
 * as JSON to check the ids they carry.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import com.cs.activity.Activity_DtDetails;
import com.cs.activity.Details_Activity;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.dialog.InputTextMsgDialog;
import com.cs.dialog.VipPopupWindow;
import com.cs.utils.PublicUtils;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** A post's detail, Activity_DtDetails: the post, its comments and replies, likes, following and the author's profile. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * The nickname being filled is the sign that the post's details have loaded; any earlier look
     * at the screen would find it empty.
     */
    private static Activity_DtDetails post(String id) throws Exception {
        final Activity_DtDetails screen = Screens.open(Activity_DtDetails.class, new Intent().putExtra("position", id));
        Screens.waitFor(() -> Screens.text(screen, R.id.nickname).length() > 0);
        return screen;
    }

    private static RecyclerView comments(Activity_DtDetails screen) {
        return screen.findViewById(R.id.recycler);
    }

    private static RecyclerView replies(Activity_DtDetails screen, int comment) {
        // Each comment row holds its own RecyclerView of replies; comment is the row index in the
        // outer list.
        return comments(screen).getChildAt(comment).findViewById(R.id.rv_index_fj);
    }

    private static int icon(View row, int id) {
        // Compares icons by the resource id their drawable was made from, since drawables cannot
        // be compared directly.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Types into the comment dialog that the tap opened and sends. */
    private static InputTextMsgDialog write(String text) {
        // Takes the latest dialog, so it must be called right after the tap that opened it; a
        // later dialog would be filled instead.
        InputTextMsgDialog dialog = (InputTextMsgDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText(text);
        dialog.findViewById(R.id.tv_send).performClick();
        return dialog;
    }

    @Test
    public void postShowsItsPicturesAuthorAndComments() throws Exception {
        Screens.signedInAs("1002", 1);
        Activity_DtDetails screen = post("1");
        // The banner's first child is its ViewPager; one page means the post has one picture.
        assertEquals(1, ((ViewPager) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        // A picture post hides the video view; the video post in the next test does the reverse.
        assertEquals(View.GONE, screen.findViewById(R.id.mVideo).getVisibility());
        assertEquals("晴天小雨", Screens.text(screen, R.id.nickname));
        assertEquals("周末爬山", Screens.text(screen, R.id.tv_title));
        assertEquals("山顶的风景真美，下次一起去吗？", Screens.text(screen, R.id.tv_tag_tags));
        // The time text is built by the same PublicUtils.timedate2 the screen uses, so the check
        // holds whatever the clock reads.
        assertEquals(PublicUtils.timedate2("1765000000"), Screens.text(screen, R.id.time_diff_white));
        assertEquals("2", Screens.text(screen, R.id.tv_review_num));
        assertEquals("1", Screens.text(screen, R.id.tv_tag2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.acid_deposit).getVisibility());
        assertEquals("+关注", Screens.text(screen, R.id.follow_user));

        View comment = comments(screen).getChildAt(0);
        assertEquals("北街阿杰", Screens.text(comment, R.id.tv_zc_time));
        assertEquals("风景真好！", Screens.text(comment, R.id.tv_content));
        assertEquals("1", Screens.text(comment, R.id.tv_like_count));
        assertEquals(R.mipmap.pinglun_agree_no, icon(comment, R.id.img_islike));
        // The seeded comment already has one reply, nested inside its own row.
        assertEquals("谢谢~", Screens.text(replies(screen, 0).getChildAt(0), R.id.tv_content));
    }

    @Test
    public void videoPostLoopsItsVideoAndHasNoCommentsYet() throws Exception {
        Screens.signedInAs("1002", 1);
        Activity_DtDetails screen = post("2");
        assertEquals(View.GONE, screen.findViewById(R.id.banner).getVisibility());
        // The VideoView is the first child of mVideo, and Robolectric's shadow reports its URI and
        // playback state.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) screen.findViewById(R.id.mVideo)).getChildAt(0));
        assertEquals("http://media.postapp.example/seed/post_2.mp4", video.getVideoURIString());
        // START means playback was begun as soon as the post loaded.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // With no comments, the list's only row is a placeholder inviting the first comment.
        assertEquals("还没有评论，快来抢沙发吧~", Screens.text(comments(screen).getChildAt(0), R.id.tv_invitation));
    }

    @Test
    public void commentAndReplyJoinTheList() throws Exception {
        Screens.signedInAs("1002", 1);
        final Activity_DtDetails screen = post("1");
        // text2 opens the dialog for a comment on the post itself, rather than a reply.
        screen.findViewById(R.id.text2).performClick();
        Dialog dialog = write("下次带上我");
        // Sending closes the dialog even before the server has answered.
        assertFalse(dialog.isShowing());
        Screens.waitFor(() -> comments(screen).getChildCount() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("下次带上我", Screens.text(comments(screen).getChildAt(1), R.id.tv_content));
        // A comment on the post carries no reviewid; a reply carries the id of the comment it
        // answers.
        assertFalse(new JSONObject(server.sent("post_v1_reviewAdd")).has("reviewid"));

        // Tapping a comment row opens the same dialog, now for a reply to that comment.
        comments(screen).getChildAt(0).performClick();
        write("好呀");
        Screens.waitFor(() -> replies(screen, 0).getChildCount() == 2);
        assertEquals("好呀", Screens.text(replies(screen, 0).getChildAt(1), R.id.tv_content));
        // Comment 1 is the one at row 0, and its id is what the reply is sent with.
        assertEquals("1", new JSONObject(server.sent("post_v1_reviewAdd")).getString("reviewid"));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Screens.signedInAs("1002", 1);
        Activity_DtDetails screen = post("1");
        screen.findViewById(R.id.text2).performClick();
        // Text of spaces only is treated as empty: a toast asks for text, the dialog stays open
        // and nothing is sent.
        Dialog dialog = write("   ");
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(server.backend.last("post_v1_reviewAdd"));
    }

    @Test
    public void likingACommentOrAReplyTogglesIt() throws Exception {
        Screens.signedInAs("1002", 1);
        final Activity_DtDetails screen = post("1");
        comments(screen).getChildAt(0).findViewById(R.id.ll_like).performClick();
        // One tap toggles the like: the count goes from 1 to 2 and the icon turns to the liked
        // one.
        Screens.waitFor(() -> "2".equals(Screens.text(comments(screen).getChildAt(0), R.id.tv_like_count)));
        assertEquals(R.mipmap.pinglun_agree_yes, icon(comments(screen).getChildAt(0), R.id.img_islike));
        comments(screen).getChildAt(0).findViewById(R.id.ll_like).performClick();
        Screens.waitFor(() -> "1".equals(Screens.text(comments(screen).getChildAt(0), R.id.tv_like_count)));
        // A second tap sends reviewRefuse for comment 1 and the count drops back to 1.
        assertEquals("1", new JSONObject(server.sent("post_v1_reviewRefuse")).getString("reviewid"));

        // A reply is liked by tapping its whole row, not a like button; reply 2 is sent with
        // reviewAgree.
        replies(screen, 0).getChildAt(0).performClick();
        Screens.waitFor(() -> icon(replies(screen, 0).getChildAt(0), R.id.img_islike) == R.mipmap.pinglun_agree_yes);
        assertEquals("2", new JSONObject(server.sent("post_v1_reviewAgree")).getString("reviewid"));
    }

    @Test
    public void followAndUnfollowTheAuthorButNotOneself() throws Exception {
        Screens.signedInAs("1002", 1);
        final Activity_DtDetails screen = post("1");
        screen.findViewById(R.id.follow_user).performClick();
        Screens.waitFor(() -> "已关注".equals(Screens.text(screen, R.id.follow_user)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.follow_user).performClick();
        Screens.waitFor(() -> "+关注".equals(Screens.text(screen, R.id.follow_user)));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // Unfollowing sends the author's id, 1001.
        assertEquals("1001", new JSONObject(server.sent("user_v1_likeCancel")).getString("fuserid"));

        Screens.signedInAs("1001", 2);
        // Signed in as the author, the follow button is hidden, since one cannot follow oneself.
        assertEquals(View.GONE, post("1").findViewById(R.id.follow_user).getVisibility());
    }

    @Test
    public void authorsProfileOpensForVipOrFreeLooksElseVipOffer() throws Exception {
        Screens.signedInAs("1002", 1);
        final Activity_DtDetails screen = post("1");
        // Three looks at the author's profile open it; the fourth, below, shows the VIP offer
        // instead.
        for (int look = 0; look < 3; look++) {
            screen.findViewById(R.id.avatar_white).performClick();
            assertEquals("1001", Screens.next(screen, Details_Activity.class).getStringExtra("fuserid"));
        }
        screen.findViewById(R.id.avatar_white).performClick();
        Screens.next(screen, VipPopupWindow.class);

        // isvip "1" with an expiry one hour past now, in seconds, counts as a live VIP, so the
        // profile opens again despite the used-up looks.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("isvip", "1")
                .putLong("exptime", System.currentTimeMillis() / 1000 + 3600).commit();
        screen.findViewById(R.id.avatar_white).performClick();
        Screens.next(screen, Details_Activity.class);

        Screens.signedInAs("1001", 2);
        // The author of post 3 shares the signed-in user's sex, by the test's naming, and then
        // tapping the avatar starts nothing at all.
        Activity_DtDetails sameSex = post("3");
        sameSex.findViewById(R.id.avatar_white).performClick();
        assertNull(shadowOf(sameSex).getNextStartedActivity());
    }

    @Test
    public void commentersProfileOpensAtOnceForAWomanButNotForTheSameSex() throws Exception {
        Screens.signedInAs("1001", 2);
        Activity_DtDetails screen = post("1");
        // Signed in with 2, the comment's author 1002 opens at once, with no look counted.
        comments(screen).getChildAt(0).findViewById(R.id.iv_head).performClick();
        assertEquals("1002", Screens.next(screen, Details_Activity.class).getStringExtra("fuserid"));
        replies(screen, 0).getChildAt(0).findViewById(R.id.iv_head).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No look-count request goes out when the same-sex reply author's avatar is tapped.
        assertNull(server.backend.last("user_v1_updateSeeDetailNum"));
    }

    @Test
    public void expiredSignInLeadsToSignInAgain() throws Exception {
        Screens.signedInAs("1002", 1);
        final Activity_DtDetails screen = post("1");
        // Signing in again replaces the session this screen was opened with, so its next request
        // is refused.
        Screens.next(Screens.signIn(server.backend, "13800000002"), MainActivity.class);
        screen.findViewById(R.id.avatar_white).performClick();
        // The refused request sends the user to the code sign-in screen instead of the profile.
        Screens.next(screen, Login_GetCode_Activity.class);
    }
}
