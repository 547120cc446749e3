package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cs.activity.Activity_Feedback;
import com.tencent.qcloud.tim.uikit.R;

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
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "seed-token-1001").commit();
    }

    @Test
    public void textIsNeededThenTheFeedbackIsSent() throws Exception {
        final Activity_Feedback screen = Screens.open(Activity_Feedback.class);
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.content_edit)).setText("希望增加夜间模式");
        assertEquals(R.drawable.issue_draw, shadowOf(screen.findViewById(R.id.submit_button).getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.submit_button).performClick();
        Screens.waitFor(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend.last("user_v1_FeedbackSubmit").getBody().readUtf8().contains("\"content\":\"希望增加夜间模式\""));
        assertFalse(server.backend.last("user_v1_FeedbackSubmit").getHeader("token").isEmpty());
    }
}
