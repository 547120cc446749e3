/*
 * Checks the user's own profile page against the seeded backend. It covers the counts, tags and
 * lists shown for user 1001, and where each row and button leads. It also checks that an
 * unverified user is sent to verification, that photos and a video can be added to the album, and
 * that a saved declaration then shows on the page. Pages are awaited by their signature text, and
 * album additions first wait for Screens.uploadReady.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.activity.Activity_BigImageLooker;
import com.cs.activity.Activity_DtDetails;
import com.cs.activity.Activity_SmRenZheng;
import com.cs.activity.Activity_UserUp;
import com.cs.activity.Activity_XuanYan;
import com.cs.activity.Post_Action_Activity;
import com.cs.activity.UpdateMyDetitla_Activity;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile page, Activity_UserUp: me, my posts and album, adding to the album; the declaration, Activity_XuanYan. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * Every test starts signed in as 1001; the verification test switches to 1002 on its own.
     */
    @Before
    public void signedIn() {
        Screens.signedInAs("1001", 2);
    }

    /**
     * Opening is not enough: waiting until the signature shows the expected value means later
     * reads of the page see loaded data rather than placeholders.
     */
    private static Activity_UserUp profile(final String signature) throws Exception {
        final Activity_UserUp screen = Screens.open(Activity_UserUp.class);
        Screens.waitFor(() -> signature.equals(Screens.text(screen, R.id.signature_text)));
        return screen;
    }

    /** Adds to the album through the bottom dialog's row, once the page holds its upload token. */
    private static void add(Activity_UserUp screen, int row) throws Exception {
        Screens.waitFor(Screens::uploadReady);
        screen.findViewById(R.id.add_album_button).performClick();
        // getLatestDialog returns the bottom dialog just opened, and row is the id of a choice in
        // it: the tests use the first row for photos and the second for a video.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    @Test
    public void myPageShowsMeAndOpensMyPostsAlbumAndEditors() throws Exception {
        Activity_UserUp screen = profile("喜欢旅行和猫，周末常去爬山");
        assertEquals("已认证", Screens.text(screen, R.id.verified_text));
        assertEquals("1", Screens.text(screen, R.id.content_count_text));
        assertEquals("2", Screens.text(screen, R.id.album_count_text));
        // Tags are read by position: the third child of the info tags and the second child of the
        // hobby tags.
        assertEquals("设计师", ((TextView) ((ViewGroup) screen.findViewById(R.id.user_info_tags)).getChildAt(2)).getText().toString());
        assertEquals("民谣", ((TextView) ((ViewGroup) screen.findViewById(R.id.hobby_tags)).getChildAt(1)).getText().toString());
        final RecyclerView posts = screen.findViewById(R.id.content_recycler), album = screen.findViewById(R.id.album_recycler);
        // The lists may bind after the page text, so their child counts are awaited too: 1 post
        // and 2 album items, matching the counts above.
        Screens.waitFor(() -> posts.getChildCount() == 1 && album.getChildCount() == 2);
        posts.getChildAt(0).performClick();
        assertEquals("1", Screens.next(screen, Activity_DtDetails.class).getStringExtra("position"));
        album.getChildAt(1).performClick();
        Intent looker = Screens.next(screen, Activity_BigImageLooker.class);
        // Tapping the second album item opens the viewer at index 1 with the full list of image
        // urls, so element 1 of that list is the tapped image.
        assertEquals(1, looker.getIntExtra("pos", 0));
        assertEquals("my", looker.getStringExtra("istype"));
        assertEquals("http://img.example/seed/album_1001_2.png", looker.getStringArrayListExtra("imgPaths").get(1));
        screen.findViewById(R.id.post_action_button).performClick();
        Screens.next(screen, Post_Action_Activity.class);
        screen.findViewById(R.id.edit_details_button).performClick();
        Screens.next(screen, UpdateMyDetitla_Activity.class);
        screen.findViewById(R.id.signature_layout).performClick();
        Screens.next(screen, Activity_XuanYan.class);
        screen.findViewById(R.id.real_name_layout).performClick();
        // For a verified user the real-name row starts nothing, unlike the unverified case below,
        // which opens verification.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeMyDetailsShowIsNoCrash() throws Exception {
        // The controller is kept so the test can pause and resume the page itself.
        final ActivityController<Activity_UserUp> page = Robolectric.buildActivity(Activity_UserUp.class).setup();
        final ImageView head = page.get().findViewById(R.id.head_image);
        // Waits for the first load to finish, with the upload token held and the head image set,
        // so that the resume below starts a second load.
        Screens.waitFor(() -> Screens.uploadReady() && head.getDrawable() != null);
        Screens.leaveBeforeTheReplyShows(page.pause().resume());  // back from an editor, the page reloads
    }

    @Test
    public void anUnverifiedUserIsSentToVerification() throws Exception {
        Screens.signedInAs("1002", 1);
        Activity_UserUp screen = profile("做饭还行，聊天更行");
        screen.findViewById(R.id.real_name_layout).performClick();
        Screens.next(screen, Activity_SmRenZheng.class);
    }

    @Test
    public void photosJoinMyAlbum() throws Exception {
        final Activity_UserUp screen = profile("喜欢旅行和猫，周末常去爬山");
        add(screen, R.id.rl_first_button);
        // Two photos of 600x400 and 500x500 are picked and cropped, and the album count goes from
        // 2 to 4.
        Screens.pickImage(screen, Screens.photo(600, 400), Screens.photo(500, 500));
        Screens.crop(screen);
        Screens.waitFor(() -> "4".equals(Screens.text(screen, R.id.album_count_text)));
        String sent = server.sent("user_v1_albumAdd");
        // Photo keys must begin with postimg_ and carry type 1; passing the body as the message
        // shows all of it on failure.
        assertTrue(sent, sent.contains("\"atlas\":[\"postimg_") && sent.contains("\"type\":1"));
    }

    @Test
    public void aVideoOfTenSecondsAtMostJoinsMyAlbum() throws Exception {
        final Activity_UserUp screen = profile("喜欢旅行和猫，周末常去爬山");
        add(screen, R.id.rl_second_button);
        // A 15000 ms video is over the 10 second limit, so it is refused with a toast, and the
        // dialog must be opened again for a second try.
        Screens.pickVideo(screen, 15000);
        assertEquals("请上传10秒内的视频", ShadowToast.getTextOfLatestToast());
        add(screen, R.id.rl_second_button);
        Screens.pickVideo(screen, 6000);
        // A 6000 ms video is accepted, the count goes from 2 to 3, and it is sent with type 2.
        Screens.waitFor(() -> "3".equals(Screens.text(screen, R.id.album_count_text)));
        assertTrue(server.sent("user_v1_albumAdd").contains("\"type\":2"));
    }

    @Test
    public void theDeclarationIsSavedAndShown() throws Exception {
        // Confirming the edited declaration closes the screen; reopening the profile and waiting
        // for the new signature shows the server stored it.
        Activity_XuanYan declaration = Screens.open(Activity_XuanYan.class);
        ((EditText) declaration.findViewById(R.id.xuanyan_edit)).setText("认真找一个人");
        declaration.findViewById(R.id.hc_see).performClick();
        Screens.waitFor(declaration::isFinishing);
        profile("认真找一个人");
    }
}
