/*
 * Robolectric tests of UpdateMyDetitla_Activity, where the user edits their own details and
 * confirms them in one user_v1_fullInfo request. Each row either opens a picker dialog, filled by
 * choose, or starts an editor for a result, which open starts from the recorded intent and back
 * delivers to the screen once it has closed, so open and back must come in pairs. Persistence is
 * checked by confirming, waiting for the screen to finish and opening a new editor that reloads
 * the profile. The last tests drive Like_Yd_Activity alone, through likes and tap, and one
 * destroys the screen while replies are still in flight.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cs.activity.Like_Yd_Activity;
import com.cs.activity.Post_UserZy_Activity;
import com.cs.activity.UpdateMyDetitla_Activity;
import com.cs.activity.Update_UserName_Activity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing my details, UpdateMyDetitla_Activity: the option and date pickers, the name, job and like
 * editors (Update_UserName_Activity, Post_UserZy_Activity, Like_Yd_Activity), a new avatar; saved
 * with user_v1_fullInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * A fresh mock server per test, so one test's saved profile never changes another's seed data.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void signedIn() {
        // Every test starts as user 1001; anUnsetHeightShowsUnset switches to 1005.
        Screens.signedInAs("1001", 2);
    }

    private static UpdateMyDetitla_Activity editor(final String name) throws Exception {
        final UpdateMyDetitla_Activity screen = Screens.open(UpdateMyDetitla_Activity.class);
        // The name being shown is the sign that the profile has loaded and the rows can be read or
        // tapped.
        Screens.waitFor(() -> name.equals(Screens.text(screen, R.id.my_name_text)));
        return screen;
    }

    /** Turns the wheels of the picker that shows to these rows, as a user does, and confirms. */
    private static void choose(int... rows) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's view holds one NumberPicker per wheel, in the order the rows are given.
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        for (int i = 0; i < rows.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(rows[i]);
            // NumberPicker.setValue does not call the change listener, so it is called by hand;
            // without it a wheel that depends on an earlier one, like city after province, would
            // not refill.
            if (shadowOf(wheel).getOnValueChangeListener() != null) shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, rows[i]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the confirm button posted, so the row text is updated
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor that the row opened, started from its intent. */
    private static <T extends Activity> T open(Activity screen, int row, Class<T> type) {
        screen.findViewById(row).performClick();
        // Only peeks at the request, leaving it for back to consume once the editor has closed.
        ShadowActivity.IntentForResult request = shadowOf(screen).peekNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return Screens.open(type, request.intent);
    }

    /** The editor's result comes back to the screen, once the editor has closed. */
    private static void back(Activity screen, final Activity editor) throws Exception {
        // The editor sets its result and finishes; waiting for that ensures the result is final
        // before it is delivered.
        Screens.waitFor(editor::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Feeding the editor's result code and intent into the screen plays the part of the system
        // returning a result.
        shadowOf(screen).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static Like_Yd_Activity likes(String title) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        final Like_Yd_Activity screen = Screens.open(Like_Yd_Activity.class, new Intent().putExtras(extras));
        final RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // More than one row is waited for, so a test can tap past the first.
        Screens.waitFor(() -> rows.getChildCount() > 1);
        return screen;
    }

    private static void tap(Activity screen, int list, int... rows) throws Exception {
        RecyclerView items = screen.findViewById(list);
        for (int row : rows) {
            items.getChildAt(row).performClick();
            // Waiting for the list to lay out again after each tap keeps the next row index
            // pointing at a laid-out child.
            Screens.waitFor(() -> !items.isLayoutRequested());
        }
    }

    @Test
    public void thePickersFillTheRowsAndConfirmingSavesThem() throws Exception {
        UpdateMyDetitla_Activity screen = editor("晴天小雨");
        assertEquals("北京市", Screens.text(screen, R.id.my_city_text));
        screen.findViewById(R.id.my_height_row).performClick();
        // Index 20 of the height wheel is 170.
        choose(20);
        screen.findViewById(R.id.my_income_row).performClick();
        choose(2);
        screen.findViewById(R.id.my_education_row).performClick();
        choose(2);
        screen.findViewById(R.id.my_marital_row).performClick();
        choose(0);
        screen.findViewById(R.id.my_horoscope_row).performClick();
        choose(2);
        screen.findViewById(R.id.my_city_row).performClick();
        // Province index 2, then city index 1; the row shows both joined, but after saving only
        // the city comes back.
        choose(2, 1);
        assertEquals("广东深圳市", Screens.text(screen, R.id.my_city_text));
        screen.findViewById(R.id.my_birthday_row).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dates).getView()).updateDate(1996, 4, 20);
        dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1996-05-20", Screens.text(screen, R.id.my_birthday_text));
        screen.findViewById(R.id.edit_confirm_icon).performClick();
        // Confirming saves, and the screen finishes once the save has gone through.
        Screens.waitFor(screen::isFinishing);

        // A new editor reloads from the server, so each value it shows was really saved.
        screen = editor("晴天小雨");
        assertEquals("170", Screens.text(screen, R.id.my_height_text));
        assertEquals("10-20万", Screens.text(screen, R.id.my_income_text));
        assertEquals("本科", Screens.text(screen, R.id.my_education_text));
        assertEquals("未婚", Screens.text(screen, R.id.my_marital_text));
        assertEquals("白羊座", Screens.text(screen, R.id.my_horoscope_text));
        assertEquals("深圳市", Screens.text(screen, R.id.my_city_text));
        assertEquals("1996-05-20", Screens.text(screen, R.id.my_birthday_text));
    }

    @Test
    public void anUnsetHeightShowsUnset() throws Exception {
        Screens.signedInAs("1005", 1);
        // A user with no height stored sees the unset text instead of a number.
        assertEquals("未设置", Screens.text(editor("东城老王"), R.id.my_height_text));
    }

    @Test
    public void theEditorsChangeNameJobAndLikes() throws Exception {
        UpdateMyDetitla_Activity screen = editor("晴天小雨");
        Update_UserName_Activity name = open(screen, R.id.my_name_row, Update_UserName_Activity.class);
        ((EditText) name.findViewById(R.id.update_username)).setText("雨后");
        name.findViewById(R.id.hc_see).performClick();
        back(screen, name);
        assertEquals("雨后", Screens.text(screen, R.id.my_name_text));

        final Post_UserZy_Activity job = open(screen, R.id.my_zy_row, Post_UserZy_Activity.class);
        final RecyclerView groups = job.findViewById(R.id.rv_post_list_left);
        // The job editor first lists four groups; tapping group 1 refills the right list with its
        // jobs.
        Screens.waitFor(() -> groups.getChildCount() == 4);
        tap(job, R.id.rv_post_list_left, 1);
        final RecyclerView jobs = job.findViewById(R.id.rv_post_list_right);
        Screens.waitFor(() -> "教师".equals(Screens.text(jobs.getChildAt(0), R.id.tv_first_title)));
        tap(job, R.id.rv_post_list_right, 0);
        job.findViewById(R.id.hc_see).performClick();
        back(screen, job);
        assertEquals("教师", Screens.text(screen, R.id.my_profession_text));

        screen.findViewById(R.id.my_sport).performClick();
        // The sport row starts the likes editor; likes opens it directly with the same title
        // extra.
        Like_Yd_Activity sport = likes("运动");
        // Rows 0 and 2 are chosen, so two tags come back and the second is row 2's.
        tap(sport, R.id.recyclerView, 0, 2);
        sport.findViewById(R.id.txt_bt).performClick();
        back(screen, sport);
        final ViewGroup tags = screen.findViewById(R.id.my_sportTags);
        Screens.waitFor(() -> tags.getChildCount() == 2);
        assertEquals("爬山", ((TextView) tags.getChildAt(1)).getText().toString());

        screen.findViewById(R.id.edit_confirm_icon).performClick();
        Screens.waitFor(screen::isFinishing);
        // The new editor waits on the new name, which proves the name change was saved.
        screen = editor("雨后");
        assertEquals("教师", Screens.text(screen, R.id.my_profession_text));
    }

    @Test
    public void aNewAvatarIsCroppedUploadedAndSignsInToIm() throws Exception {
        UpdateMyDetitla_Activity screen = editor("晴天小雨");
        // The avatar cannot be uploaded until Screens reports the upload set up.
        Screens.waitFor(Screens::uploadReady);
        screen.findViewById(R.id.my_avatar).performClick();
        Screens.pickImage(screen, Screens.photo(800, 600));
        Screens.crop(screen);
        // After the crop the user is signed in to IM as 1001.
        Screens.waitFor(() -> "1001".equals(TUIKit.getLoginUser()));
        screen.findViewById(R.id.edit_confirm_icon).performClick();
        Screens.waitFor(screen::isFinishing);
        String sent = server.sent("user_v1_fullInfo");
        // The new avatar is sent by name: postHeadImg_ followed by eight lowercase letters or
        // digits.
        assertTrue(sent, sent.matches(".*\"headpic\":\"postHeadImg_[a-z0-9]{8}\".*"));
    }

    @Test
    public void leavingBeforeTheProfileOrTheNewAvatarComesBack() throws Exception {
        final ActivityController<UpdateMyDetitla_Activity> editor = Robolectric.buildActivity(UpdateMyDetitla_Activity.class).setup();
        Screens.waitFor(() -> "晴天小雨".equals(Screens.text(editor.get(), R.id.my_name_text)));
        Screens.waitFor(Screens::uploadReady);
        editor.get().findViewById(R.id.my_avatar).performClick();
        Screens.pickImage(editor.get(), Screens.photo(800, 600));
        Screens.crop(editor.get());
        editor.get().findViewById(R.id.my_sport).performClick();
        // The last profile fetch so far, kept so a newer one can be told apart from it.
        final RecordedRequest loaded = server.backend.last("user_v1_detail");
        ShadowActivity.IntentForResult likes = shadowOf(editor.get()).getNextStartedActivityForResult();
        // A RESULT_OK from the likes editor makes the screen fetch the profile again.
        shadowOf(editor.get()).receiveResult(likes.intent, Activity.RESULT_OK, new Intent());  // the profile is fetched again
        editor.pause().stop().destroy();  // before it, and the new avatar, come back
        // Both the refetch and the avatar's request reach the server only after the screen is
        // destroyed.
        Screens.waitFor(() -> server.backend.last("pub_tencent") != null && server.backend.last("user_v1_detail") != loaded);
        // Half a second lets their replies arrive; idling then runs the callbacks on the destroyed
        // screen, and the test passes if none of them throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void atMostEightLikesOfAKind() throws Exception {
        Like_Yd_Activity screen = likes("运动");
        screen.findViewById(R.id.txt_bt).performClick();  // nothing chosen yet: nothing is sent
        assertFalse(screen.isFinishing());
        assertNull(server.backend.last("user_v1_fullInfo"));
        // Nine rows are tapped; the ninth is refused with the at-most-eight toast and stays
        // unchosen.
        tap(screen, R.id.recyclerView, 0, 1, 2, 3, 4, 5, 6, 7, 8);
        assertEquals("最多选择8个选项", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txt_bt).performClick();
        Screens.waitFor(screen::isFinishing);
        // Row i carries id i+1, so rows 0 to 7 give ids 1 to 8.
        assertTrue(server.sent("user_v1_fullInfo").contains("\"likesport\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\"]"));
    }

    @Test
    public void anAuthorTakenBackIsNotSaved() throws Exception {
        Like_Yd_Activity screen = likes("作者");
        // Tapping row 0 a second time unchooses it, leaving only row 1, whose id is 52.
        tap(screen, R.id.recyclerView, 0, 1, 0);
        screen.findViewById(R.id.txt_bt).performClick();
        Screens.waitFor(screen::isFinishing);
        assertTrue(server.sent("user_v1_fullInfo").contains("\"likeauthor\":[\"52\"]"));
    }
}
