/*
 * Walks a new user through registration: SMS sign-in, sex, nickname and birthday, then head
 * picture upload, ending on `MainActivity`. Each step is opened fresh rather than from the intent
 * the previous step started. The first test checks prefs along the way and the `pub_v1_fillInfo`
 * body at the end. The second test checks the toast each step shows when something is missing, and
 * that each step's `ove` button returns to `LoginActivity` and finishes the step.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.activity.LoginActivity;
import com.cs.activity.Login_GetName_Activity;
import com.cs.activity.Login_GetSex_Activity;
import com.cs.activity.Login_GetUserImg_Activity;
import com.cs.utils.SelectPicPopupWindow;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * The app's `user` prefs file, where the steps leave sex, tokens and the sign-in flag.
     */
    private SharedPreferences prefs;

    @Before
    public void start() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        // Write permission is granted up front, so the picture steps find it held and the test
        // need not answer a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newUserRegistersAndLandsOnTheMainScreen() throws Exception {
        // This number signs in to `Login_GetSex_Activity` rather than `MainActivity`, so the
        // backend treats it as a new user.
        Screens.next(Screens.signIn(server.backend, "13955550000"), Login_GetSex_Activity.class);

        Login_GetSex_Activity sex = Screens.open(Login_GetSex_Activity.class);
        sex.findViewById(R.id.sex_woman_img).performClick();
        sex.findViewById(R.id.ac_login_logingetname_next).performClick();
        Screens.next(sex, Login_GetName_Activity.class);
        // Picking the woman image stores sex 2; the same value is sent as `"2"` in `fillInfo`.
        assertEquals(2, prefs.getInt("sex", 0));

        Login_GetName_Activity name = Screens.open(Login_GetName_Activity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("小鹿");
        name.findViewById(R.id.tv_brithday_val).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView birthdayText = name.findViewById(R.id.tv_brithday_val);
        // The birthday text is set after the click returns, so the test polls for it.
        Screens.waitFor(() -> birthdayText.length() > 0);
        String birthday = birthdayText.getText().toString();
        assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        name.findViewById(R.id.ac_login_logingetname_next).performClick();
        Screens.next(name, Login_GetUserImg_Activity.class);

        final Login_GetUserImg_Activity img = Screens.open(Login_GetUserImg_Activity.class);
        // Waits for the upload token pref `imgtoken`, which the screen fetches on opening, before
        // the head is tapped.
        Screens.waitFor(Screens::uploadReady);
        img.findViewById(R.id.nav_head).performClick();
        Intent select = Screens.next(img, SelectPicPopupWindow.class);
        SelectPicPopupWindow popup = Screens.open(SelectPicPopupWindow.class, select);
        popup.findViewById(R.id.tv_pick_photo).performClick();
        File picture = new File("src/main/res/mipmap-xhdpi/yl_img_upload.png");
        // Answers the picker that the popup started with a file URI to a PNG from the app's
        // resources, as a gallery would.
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The popup finishes with result code 69, and its result intent is then handed back to the
        // image step under the same code.
        assertEquals(69, shadowOf(popup).getResultCode());
        shadowOf(img).receiveResult(select, 69, shadowOf(popup).getResultIntent());
        // The upload ends by showing `getimg`; only after that is the uploaded key in `setToken`.
        Screens.waitFor(() -> img.findViewById(R.id.getimg).getVisibility() == View.VISIBLE);
        String key = prefs.getString("setToken", "");
        // Fetching the key from the media host and comparing bytes proves that the picked file
        // itself was uploaded.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url("http://media.example/" + key).build())
                .execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served);

        img.findViewById(R.id.ac_login_logingetname_next).performClick();
        Screens.next(img, MainActivity.class);
        assertEquals("tuer", prefs.getString("login", ""));
        // Finishing registration also signs the user in to IM under the stored `userid`.
        assertEquals(prefs.getString("userid", ""), TUIKit.getLoginUser());
        // The body must carry all four collected values, including the uploaded key as `headpic`.
        JSONObject filled = new JSONObject(server.sent("pub_v1_fillInfo"));
        assertEquals("小鹿", filled.getString("nickname"));
        assertEquals("2", filled.getString("sex"));
        assertEquals(birthday, filled.getString("mybirth"));
        assertEquals(key, filled.getString("headpic"));
    }

    @Test
    public void eachStepAsksForWhatIsMissingAndOveReturnsToTheEntrance() throws Exception {
        // No sign-in is done here; each check below happens on the screen before any request.
        Login_GetSex_Activity sex = Screens.open(Login_GetSex_Activity.class);
        sex.findViewById(R.id.ac_login_logingetname_next).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        // A nickname is given but no birthday, so the birthday toast is the one expected.
        Login_GetName_Activity name = Screens.open(Login_GetName_Activity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("小鹿");
        name.findViewById(R.id.ac_login_logingetname_next).performClick();
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());

        Login_GetUserImg_Activity img = Screens.open(Login_GetUserImg_Activity.class);
        img.findViewById(R.id.ac_login_logingetname_next).performClick();
        assertEquals("请上传你的头像", ShadowToast.getTextOfLatestToast());

        // `Screens.next` reads each step's own started activity, so the three checks do not
        // consume one another's intents.
        for (Activity step : new Activity[]{sex, name, img}) {
            step.findViewById(R.id.ac_login_logingetname_ove).performClick();
            Screens.next(step, LoginActivity.class);
            assertTrue(step.isFinishing());
        }
    }
}
