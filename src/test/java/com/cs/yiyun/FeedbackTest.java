/*
 * Checks the feedback screen as user 1001. With no text, submit only toasts a prompt. With text,
 * the screen posts user_v1_FeedbackSubmit with the content and a token header, toasts success and
 * finishes. The second test picks and crops three photos and expects three uploaded names in the
 * request's atlas array.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cs.activity.Activity_Feedback;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback, Activity_Feedback: text and photos, then user_v1_FeedbackSubmit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void signedIn() {
        // Stores user 1001 (sex 2) before each test opens the screen.
        Screens.signedInAs("1001", 2);
    }

    @Test
    public void textIsNeededThenTheFeedbackIsSent() throws Exception {
        final Activity_Feedback screen = Screens.open(Activity_Feedback.class);
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.content_edit)).setText("希望增加夜间模式");
        // Once text is entered, the submit button's background is created from issue_draw.
        assertEquals(R.drawable.issue_draw, shadowOf(screen.findViewById(R.id.submit_button).getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.submit_button).performClick();
        // The screen finishes only after the server's reply, so the test polls rather than
        // checking at once.
        Screens.waitFor(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("user_v1_FeedbackSubmit").contains("\"content\":\"希望增加夜间模式\""));
        // The request carries the signed-in token in its "token" header.
        assertFalse(server.backend.last("user_v1_FeedbackSubmit").getHeader("token").isEmpty());
    }

    @Test
    public void threePhotosArePickedCroppedAndUploadedWithIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final Activity_Feedback screen = Screens.open(Activity_Feedback.class);
        // Waits until Screens.uploadReady reports true before any photo is picked.
        Screens.waitFor(Screens::uploadReady);
        screen.findViewById(R.id.issue_image_button).performClick();
        // Landscape, portrait and square photos, picked in one go.
        Screens.pickImage(screen, Screens.photo(600, 400), Screens.photo(400, 600), Screens.photo(500, 500));
        Screens.crop(screen);
        final RecyclerView photos = screen.findViewById(R.id.issue_img_recy);
        // The adapter can be null until the first photo arrives, hence the null check before
        // counting to three.
        Screens.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 3);
        ((EditText) screen.findViewById(R.id.content_edit)).setText("上传照片偶尔失败");
        screen.findViewById(R.id.submit_button).performClick();
        Screens.waitFor(screen::isFinishing);
        JSONArray atlas = new JSONObject(server.sent("user_v1_FeedbackSubmit")).getJSONArray("atlas");
        assertEquals(3, atlas.length());
        // Entries are uploaded names: "postimg_" plus eight lowercase letters or digits; only the
        // third is checked.
        assertTrue(atlas.getString(2).matches("postimg_[a-z0-9]{8}"));
    }
}
