/*
 * Drives the settings screen under Robolectric against the server rule below, using the "user"
 * shared preferences as the signed-in state. Each test opens Activity_SetUp through the Screens
 * helpers and clicks a row or button. It then checks the screen's texts, the intent the screen
 * starts, or the request the server received. The @Before step signs in and then opens the same
 * preferences file, so a test can seed values such as sex or token before opening the screen, or
 * read back what logout removed.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cs.activity.Activity_AboutUs;
import com.cs.activity.Activity_Feedback;
import com.cs.activity.Activity_SetUp;
import com.cs.activity.Activity_UserXy;
import com.cs.activity.LoginActivity;
import com.cs.activity.Login_GetCode_Activity;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Settings, Activity_SetUp: my video price, the rows, logout (ConfirmDialog); Activity_AboutUs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A JUnit rule, so the server wraps every test; tests read its requests through sent and
     * backend.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();
    private SharedPreferences prefs;

    @Before
    public void signedIn() {
        // Runs before each test, so every screen opens signed in.
        Screens.signedInAs("1001", 2);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    /**
     * Looks the label up by id on every call rather than keeping it, so repeated waits always read
     * the current text.
     */
    private static String price(Activity_SetUp screen) {
        return Screens.text(screen, R.id.text_video_price);
    }

    @Test
    public void thePickerSetsMyVideoPrice() throws Exception {
        final Activity_SetUp screen = Screens.open(Activity_SetUp.class);
        // The label is filled in after the screen opens, so the test waits for the starting value
        // of 30 per minute instead of asserting it at once.
        Screens.waitFor(() -> "30币/分钟".equals(price(screen)));
        assertEquals("1.0", Screens.text(screen, R.id.text_version));
        screen.findViewById(R.id.linear_video_price).performClick();
        // The row opens a dialog, and getLatestDialog returns the newest one Robolectric recorded,
        // which is this picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        final RecyclerView amounts = picker.findViewById(R.id.rv_list);
        // The amounts arrive after the dialog shows. More than three children guarantees that
        // index 2 exists before it is read.
        Screens.waitFor(() -> amounts.getChildCount() > 3);
        // Index 2 is the third amount, 12 per minute. Clicking it both picks the price and, as the
        // next line checks, closes the picker.
        assertEquals("12币/分钟", ((TextView) amounts.getChildAt(2)).getText().toString());
        amounts.getChildAt(2).performClick();
        assertFalse(picker.isShowing());
        Screens.waitFor(() -> "12币/分钟".equals(price(screen)));
        // The body is matched as raw JSON text, so the price must go out as the quoted string
        // "12", not as the number 12.
        assertTrue(server.sent("user_v1_setVideoPrice").contains("\"video_price\":\"12\""));
        // A second, fresh screen shows the chosen price was kept beyond the first screen's own
        // state.
        final Activity_SetUp again = Screens.open(Activity_SetUp.class);
        Screens.waitFor(() -> "12币/分钟".equals(price(again)));
    }

    @Test
    public void menSetNoPrice() {
        // Overrides the value set by the sign-in step, and it is written before opening so the
        // screen sees it while it builds its rows.
        prefs.edit().putInt("sex", 1).commit();
        Activity_SetUp screen = Screens.open(Activity_SetUp.class);
        // With sex 1, both the price row and its divider are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_video_price).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.view_divider).getVisibility());
    }

    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        Activity_SetUp screen = Screens.open(Activity_SetUp.class);
        screen.findViewById(R.id.linear_feedback).performClick();
        // Screens.next returns the intent started for the named class. Here it is only checked,
        // not opened.
        Screens.next(screen, Activity_Feedback.class);
        screen.findViewById(R.id.linear_about).performClick();
        // This intent is also launched, so the about screen's own title can be checked.
        Activity_AboutUs about = Screens.open(Activity_AboutUs.class, Screens.next(screen, Activity_AboutUs.class));
        assertEquals("关于我们", Screens.text(about, R.id.title_text));
        screen.findViewById(R.id.linear_phone).performClick();
        // The dial intent names an action rather than a class of this app, so it is read directly
        // from the shadow.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
        screen.findViewById(R.id.click_user_xy).performClick();
        // The agreement and privacy rows both open Activity_UserXy, and the type extra, 1 or 2,
        // tells them apart. Only the privacy row's page URL is checked.
        assertEquals("1", Screens.next(screen, Activity_UserXy.class).getStringExtra("type"));
        screen.findViewById(R.id.click_private).performClick();
        Intent privacy = Screens.next(screen, Activity_UserXy.class);
        assertEquals("2", privacy.getStringExtra("type"));
        assertEquals("https://api.app.example/ysxy.html", privacy.getStringExtra("url"));

        // two links followed in the page: one back press goes back one page
        WebView page = Screens.open(Activity_UserXy.class, privacy).findViewById(R.id.webView);
        // There are three history entries: the opened page plus two followed links. After one step
        // back, the current URL must be the middle one.
        shadowOf(page).pushEntryToHistory("https://api.app.example/ysxy.html");
        shadowOf(page).pushEntryToHistory("https://api.app.example/a.html");
        shadowOf(page).pushEntryToHistory("https://api.app.example/b.html");
        // the key listener gets the press and the release, as the platform's WebView hands them on (Robolectric's hands none)
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
        // Sending down and then up, in the order a real press arrives, must still move back only
        // one page, not two.
        keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("https://api.app.example/a.html", page.getUrl());
    }

    @Test
    public void logoutClearsTheSignInAndStartsOver() throws Exception {
        // Signing in through the code screen stores the login marker that logout must remove.
        Screens.signIn(server.backend, "13800000001");
        assertEquals("tuer", prefs.getString("login", null));
        Activity_SetUp screen = Screens.open(Activity_SetUp.class);
        screen.findViewById(R.id.btn_logout).performClick();
        // Logout happens on the dialog's confirm text; the button click before it only brings up
        // that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        assertFalse(prefs.contains("login"));
        Intent login = Screens.next(screen, LoginActivity.class);
        // The flags must equal exactly these two together, so LoginActivity starts in a new task
        // with the old one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anExpiredTokenSignsInAgain() throws Exception {
        // Replaces the signed-in token before the screen opens. The test expects the screen to
        // finish on its own and start Login_GetCode_Activity.
        prefs.edit().putString("token", "expired").commit();
        final Activity_SetUp screen = Screens.open(Activity_SetUp.class);
        Screens.waitFor(screen::isFinishing);
        Screens.next(screen, Login_GetCode_Activity.class);
    }
}
