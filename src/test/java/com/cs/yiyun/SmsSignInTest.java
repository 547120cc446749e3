/*
 * Exercises the code-based sign-in screen against the server rule, starting with no one signed in
 * and using the "user" preferences as the place results land. Tests type a phone number, request a
 * code, read the code the backend issued, and log in. They then check which screen comes next and
 * which keys were written. Whether the number has a profile decides the path: a known number
 * reaches MainActivity with its profile stored, while a new one goes to registration with only a
 * token. The failure cases check that nothing is sent or stored.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.activity.Login_GetCode_Activity;
import com.cs.activity.Login_GetSex_Activity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsSignInTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    private SharedPreferences prefs;

    @Before
    public void start() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    @Test
    public void userWithAProfileSignsInToTheMainScreen() throws Exception {
        // This number belongs to user 1001 in the backend. MainActivity is launched as well, so
        // the wait on TUIKit.getLoginUser sees its sign-in complete.
        Login_GetCode_Activity screen = Screens.signIn(server.backend, "13800000001");
        Screens.open(MainActivity.class, Screens.next(screen, MainActivity.class));
        Screens.waitFor(() -> "1001".equals(TUIKit.getLoginUser()));
        assertEquals("tuer", prefs.getString("login", ""));
        assertEquals("1001", prefs.getString("userid", ""));
        assertEquals(2, prefs.getInt("sex", 0));
        assertEquals("1", prefs.getString("isvip", ""));
        // The expiry is stored as a long, unlike the string fields around it.
        assertEquals(1924963200L, prefs.getLong("exptime", 0));
        assertEquals("13800000001", prefs.getString("phone", ""));
        // Signature and token values vary from run to run, so only their presence is checked.
        assertFalse(prefs.getString("usersig", "").isEmpty());
        assertFalse(prefs.getString("token", "").isEmpty());
    }

    @Test
    public void newUserGoesOnToRegistration() throws Exception {
        // For an unknown number the login marker stays empty, yet a token is still stored.
        Login_GetCode_Activity screen = Screens.signIn(server.backend, "13912345678");
        Screens.next(screen, Login_GetSex_Activity.class);
        assertEquals("", prefs.getString("login", ""));
        assertFalse(prefs.getString("token", "").isEmpty());
    }

    @Test
    public void emptyPhoneIsToldAndNothingIsSent() {
        Login_GetCode_Activity screen = Screens.open(Login_GetCode_Activity.class);
        screen.findViewById(R.id.btn_getcode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Null here means neither the code request nor the login request reached the backend,
        // because the empty phone stopped both clicks first.
        assertNull(server.backend.last("pub_sms"));
        assertNull(server.backend.last("pub_smsLogin"));
    }

    @Test
    public void wrongCodeIsToldAndNothingIsSignedIn() throws Exception {
        final Login_GetCode_Activity screen = Screens.open(Login_GetCode_Activity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000002");
        screen.findViewById(R.id.btn_getcode).performClick();
        Screens.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.backend.smsCode("13800000002");
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // A failed login leaves the screen open, starts no other activity and keeps no token.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", prefs.getString("token", ""));
    }

    @Test
    public void codeButtonCountsDownAMinute() {
        Login_GetCode_Activity screen = Screens.open(Login_GetCode_Activity.class);
        TextView button = screen.findViewById(R.id.btn_getcode);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000003");
        button.performClick();
        // Runs the work the click queued on the main looper, so the countdown text is already
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        assertFalse(button.isClickable());
        // Sixty-one seconds of looper time carries the clock past the full minute with one second
        // to spare. After that the button shows its reset text and takes clicks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
