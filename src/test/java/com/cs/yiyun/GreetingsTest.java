/*
 * Checks the one-tap greeting list, Activity_ListLiWu, which reads the token from the "user"
 * preferences and lists users for that account. Every row starts ticked and a tap unticks it.
 * Sending posts gift_v1_sendAixin with the ticked ids and toasts success, and btn_go_vip1 then
 * leaves only the unticked row. Other tests cover nobody ticked, the badges and label chips of men
 * offered to 1001 after 1002 buys VIP, and an expired token sending the user to sign-in.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cs.activity.Activity_ListLiWu;
import com.cs.activity.Login_GetCode_Activity;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** One-tap greetings: the women on offer, all ticked, and a heart to the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {
    /**
     * A fresh server per test; backend.last returns null when no request of that name has arrived.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /** The women that a man is offered: id and name. */
    private static final String[][] WOMEN = {{"1001", "晴天小雨"}, {"1003", "栀子花开"}, {"1006", "林间小鹿"}, {"1007", "一颗柠檬"}};

    private Activity_ListLiWu open(String token) {
        // commit writes at once, so the token is in place before the screen starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", token).commit();
        return Screens.open(Activity_ListLiWu.class);
    }

    @Test
    @Config(qualifiers = "h240dp")  // a short screen: one row shows at a time
    public void heartsGoToTheTickedUsersAndTheGreetedLeaveTheList() throws Exception {
        // User 1002 is a man, so the four women below are offered.
        Activity_ListLiWu screen = open("seed-token-1002");
        final RecyclerView list = screen.findViewById(R.id.rv_index_list);
        Screens.waitFor(() -> list.getChildCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        final View first = list.getChildAt(0);
        final String unticked = Screens.text(first, R.id.tv_zc_time);
        assertTrue(((RadioButton) first.findViewById(R.id.img_islike)).isChecked());
        first.performClick();
        Screens.waitFor(() -> !((RadioButton) first.findViewById(R.id.img_islike)).isChecked());
        // On the short screen, scrolling to the last row and back rebinds rows, so the ticks must
        // survive recycling.
        for (int position : new int[] {3, 0}) {
            list.scrollToPosition(position);
            Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        }
        screen.findViewById(R.id.btn_go_ds).performClick();
        Screens.waitFor(() -> "搭讪成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.sent("gift_v1_sendAixin");
        // Each id is in the body exactly when its name is not the unticked one; the name is the
        // failure message.
        for (String[] user : WOMEN) assertEquals(user[1], sent.contains("\"" + user[0] + "\""), !user[1].equals(unticked));
        // The body splits into three on commas, one per ticked id.
        assertEquals(3, sent.split(",").length);

        screen.findViewById(R.id.btn_go_vip1).performClick();
        // After btn_go_vip1, only the row that was not greeted remains.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(unticked, Screens.text(list.getChildAt(0), R.id.tv_zc_time));
    }

    @Test
    @Config(qualifiers = "h800dp")  // a tall screen: every row shows
    public void noOneTickedSendsNothing() throws Exception {
        Activity_ListLiWu screen = open("seed-token-1002");
        final RecyclerView list = screen.findViewById(R.id.rv_index_list);
        Screens.waitFor(() -> list.getChildCount() == 4);
        // Tapping every row leaves no one ticked.
        for (String[] user : WOMEN) Screens.row(list, R.id.tv_zc_time, user[1]).performClick();
        screen.findViewById(R.id.btn_go_ds).performClick();
        assertEquals("请至少勾选一位心动女神~", ShadowToast.getTextOfLatestToast());
        assertNull(server.backend.last("gift_v1_sendAixin"));
    }

    @Test
    public void badgesAndLabelsOfTheMenOnOffer() throws Exception {
        // User 1002 opens VIP pack 1 and the backend pays the order, so he shows as VIP when 1001
        // lists the men.
        server.backend.pay(Screens.post("order_v1_vipOpen", "{\"packid\":\"1\"}", "seed-token-1002").getJSONObject("data").getString("orderno"));
        final RecyclerView list = open("seed-token-1001").findViewById(R.id.rv_index_list);
        Screens.waitFor(() -> list.getChildCount() == 2);
        View him = Screens.row(list, R.id.tv_zc_time, "北街阿杰");  // VIP now, his ID card under review
        assertEquals(View.VISIBLE, him.findViewById(R.id.isvip).getVisibility());
        assertEquals(View.GONE, him.findViewById(R.id.img_isshiming).getVisibility());

        RecyclerView labels = him.findViewById(R.id.rv_index_fj);
        RecyclerView gyms = Screens.row(list, R.id.tv_zc_time, "东城老王").findViewById(R.id.rv_index_fj);
        // The first chip of the gym label is rebound with the first item of his labels. This
        // checks that binding resets the icon visibility and text colour that the gym chip had
        // changed.
        RecyclerView.ViewHolder chip = gyms.findViewHolderForAdapterPosition(0);  // 健身: white on yellow, no icon
        ((RecyclerView.Adapter) labels.getAdapter()).bindViewHolder(chip, 0);  // 畅谈
        assertEquals(View.VISIBLE, chip.itemView.findViewById(R.id.img_mipbq).getVisibility());
        assertEquals(list.getContext().getColor(R.color.maintext), ((TextView) chip.itemView.findViewById(R.id.tv_mipbq)).getCurrentTextColor());
    }

    @Test
    public void anExpiredTokenLeadsToTheSignIn() throws Exception {
        // An expired token: the screen finishes and opens the code sign-in.
        final Activity_ListLiWu screen = open("expired");
        Screens.waitFor(screen::isFinishing);
        Screens.next(screen, Login_GetCode_Activity.class);
    }
}
