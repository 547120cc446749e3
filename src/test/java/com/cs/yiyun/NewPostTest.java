/*
 * Makes posts through the new post screen against the seeded backend, then checks what was stored.
 * Cropped photos are fetched back by key and measured, a long video is refused and a short one
 * accepted, and a post waits while an upload is still running. Camera permission is granted up
 * front so choosing media is not stopped by a permission prompt. send fills in the texts, taps
 * submit, taps again whenever the screen says an upload is still running, and returns the
 * submitted body.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cs.activity.Post_Action_Activity;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

/** A new post, Post_Action_Activity: photos (Album, uCrop, Qiniu) or a short video, then post_v1_submit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPostTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void signedIn() {
        Screens.signedInAs("1002", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The new post screen, once it holds its upload token, with the bottom dialog's row tapped. */
    private static Post_Action_Activity add(int row) throws Exception {
        Post_Action_Activity screen = Screens.open(Post_Action_Activity.class);
        Screens.waitFor(Screens::uploadReady);
        screen.findViewById(R.id.add_media_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return screen;
    }

    /**
     * The toast is reset before the tap so that the toast read afterwards belongs to this submit,
     * not to an earlier upload.
     */
    private JSONObject send(final Post_Action_Activity screen, String title) throws Exception {
        ((EditText) screen.findViewById(R.id.title_input)).setText(title);
        ((EditText) screen.findViewById(R.id.content_input)).setText("今天天气很好");
        ShadowToast.reset();
        screen.findViewById(R.id.submit_button).performClick();
        // Each time the wait toast appears it is cleared and submit is tapped again, until the
        // screen finishes; the last toast must then be the success one.
        Screens.waitFor(() -> {
            if ("上传中,请稍后".equals(ShadowToast.getTextOfLatestToast())) {  // told to wait for an upload, she taps again
                ShadowToast.reset();
                screen.findViewById(R.id.submit_button).performClick();
            }
            return screen.isFinishing();
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        return new JSONObject(server.sent("post_v1_submit"));
    }

    @Test
    public void threePhotosCroppedSquareAndStoredInTheOrderPickedThenThePostIsInTheFeed() throws Exception {
        Post_Action_Activity screen = add(R.id.rl_first_button);
        Screens.pickImage(screen, Screens.photo(800, 600), Screens.photo(300, 200), Screens.photo(250, 400));
        Screens.crop(screen);
        final RecyclerView media = screen.findViewById(R.id.media_list);
        Screens.waitFor(() -> media.getAdapter() != null && media.getChildCount() == 3);
        JSONObject sent = send(screen, "周末去看海");
        assertEquals(1, sent.getInt("type"));
        JSONArray atlas = sent.getJSONArray("atlas");
        assertEquals(3, atlas.length());
        // For example, the 800x600 photo is cut to a 600 square and then scaled down to 375,
        // 300x200 gives a 200 square, and 250x400 gives a 250 square.
        int[] sides = {375, 200, 250};  // each cut square, and no larger than 375
        for (int i = 0; i < 3; i++) {
            // Each key in atlas is fetched from the image host and decoded, so the sides also show
            // that the stored order matches the order picked.
            BufferedImage stored = ImageIO.read(new URL("http://img.app.example/" + atlas.getString(i)));
            assertEquals(sides[i], stored.getWidth());
            assertEquals(sides[i], stored.getHeight());
        }
        // The feed is read as user 1001, showing that the new post heads another user's latest
        // list.
        JSONObject feed = Screens.post("post_v1_lastestList", "{\"type\":1,\"page\":1,\"size\":10}", "seed-token-1001");
        assertEquals("周末去看海", feed.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("title"));
    }

    @Test
    public void aCancelledCropIsLeftOutAndThePostWaitsForItsUpload() throws Exception {
        Post_Action_Activity screen = add(R.id.rl_first_button);
        Screens.pickImage(screen, Screens.photo(300, 200), Screens.photo(250, 400));
        ShadowActivity.IntentForResult top = shadowOf(screen).getNextStartedActivityForResult();  // the second photo's crop
        // Cancelling this crop drops its photo, and Screens.crop finishes the other. The atlas
        // then holds one 200-wide image from the 300x200 photo.
        shadowOf(screen).receiveResult(top.intent, Activity.RESULT_CANCELED, null);
        Screens.crop(screen);
        // Submitting right after the crop, while its upload still runs, only shows the wait toast,
        // and no submit reaches the server.
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("上传中,请稍后", ShadowToast.getTextOfLatestToast());
        assertNull(server.backend.last("post_v1_submit"));
        final RecyclerView media = screen.findViewById(R.id.media_list);
        Screens.waitFor(() -> media.getAdapter() != null);
        JSONArray atlas = send(screen, "一张就好").getJSONArray("atlas");
        assertEquals(1, atlas.length());
        assertEquals(200, ImageIO.read(new URL("http://img.app.example/" + atlas.getString(0))).getWidth());
    }

    @Test
    public void aVideoOfTenSecondsAtMost() throws Exception {
        Post_Action_Activity screen = add(R.id.rl_second_button);
        // 12000 ms is over the 10 second limit, so it is refused, and the dialog is reopened by
        // hand because the screen is already open.
        Screens.pickVideo(screen, 12000);
        assertEquals("请上传10秒内的视频", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.add_media_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_second_button).performClick();
        // An 8000 ms video is accepted, and its item shows the length as minutes and seconds,
        // 00:08.
        Screens.pickVideo(screen, 8000);
        Screens.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        final RecyclerView media = screen.findViewById(R.id.media_list);
        Screens.waitFor(() -> media.getChildCount() == 1);
        assertEquals("00:08", Screens.text(media.getChildAt(0), R.id.tv_shichang));
        JSONObject sent = send(screen, "小视频");
        assertEquals(2, sent.getInt("type"));
        String key = sent.getJSONArray("atlas").getString(0);
        assertTrue(key.startsWith("postVideo_"));
        // The stored object's content length must equal Screens.VIDEO_SIZE, showing that the whole
        // video was stored under the postVideo_ key.
        assertEquals(Screens.VIDEO_SIZE, new URL("http://img.app.example/" + key).openConnection().getContentLengthLong());
    }
}
