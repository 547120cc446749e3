/*
 * Tests of LoginActivity: the user list it loads from the backend, and the terms dialog that shows
 * until the user agrees. Agreeing stores agree as "1" in the user preferences, so later openings
 * show no dialog. The dialog's links open the user agreement and privacy pages in Activity_UserXy,
 * and refusing finishes the screen. One test rebinds recycled rows to check that photos and tag
 * icons follow the new data.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cs.activity.Activity_UserXy;
import com.cs.activity.LoginActivity;
import com.cs.activity.Login_GetCode_Activity;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void listsUsersAndSignsInByPhoneOnceTheTermsAreAgreed() throws Exception {
        final LoginActivity login = Screens.open(LoginActivity.class);
        final RecyclerView list = login.findViewById(R.id.login_user_list);
        Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Six users are listed.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("晴天小雨", Screens.text(list.getChildAt(0), R.id.tv_zc_time));

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.confirm_text).performClick();
        assertFalse(agreement.isShowing());
        // Agreeing closes the dialog and stores agree as "1".
        assertEquals("1", login.getSharedPreferences("user", 0).getString("agree", ""));

        login.findViewById(R.id.btn_phone_login).performClick();
        Screens.next(login, Login_GetCode_Activity.class);

        // Clearing the recorded dialogs makes a null latest dialog prove that none was shown on
        // the second opening.
        ShadowDialog.reset();
        Screens.open(LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRowReboundToAnotherUserShowsOnlyThatUsersPhotoAndLabels() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class);
        final RecyclerView list = login.findViewById(R.id.login_user_list);
        Screens.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        final ImageView photo = row.findViewById(R.id.iv_head);
        // The photo loads asynchronously, so it is awaited.
        Screens.waitFor(() -> photo.getDrawable() != null);  // 晴天小雨's photo, from the image host
        RecyclerView tags = row.findViewById(R.id.login_tags);
        // Binding position 0 into the chip that held position 2 must turn the icon on, so the
        // adapter sets the icon's visibility in both cases.
        View chip = tags.findViewHolderForAdapterPosition(2).itemView;  // 爱笑: no icon
        ((RecyclerView.Adapter) tags.getAdapter()).bindViewHolder(tags.getChildViewHolder(chip), 0);  // 专注
        assertEquals(View.VISIBLE, chip.findViewById(R.id.img_mipbq).getVisibility());

        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), 4);
        assertEquals("林间小鹿", Screens.text(row, R.id.tv_zc_time));  // no photos
        assertNull(photo.getDrawable());
    }

    @Test
    public void termsLinksOpenTheirPages() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // The spans come in text order: the user agreement first, then the privacy policy,
        // matching pages.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", "yhxy.html"}, {"隐私政策", "ysxy.html"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            Intent page = Screens.next(login, Activity_UserXy.class);
            Activity_UserXy screen = Screens.open(Activity_UserXy.class, page);
            assertEquals(pages[i][0], Screens.text(screen, R.id.title_text));
            // Each page is matched only by the ending of its loaded URL.
            assertTrue(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl().endsWith(pages[i][1]));
        }
    }

    @Test
    public void refusingTheTermsLeaves() {
        LoginActivity login = Screens.open(LoginActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_text).performClick();
        assertTrue(login.isFinishing());
        // Refusing stores nothing.
        assertEquals("", login.getSharedPreferences("user", 0).getString("agree", ""));
    }
}
