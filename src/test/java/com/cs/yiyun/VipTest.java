/*
 * Drives the VIP screens under Robolectric against the server rule's backend, clicking real views
 * and reading three things: what went out through server.sent, the Intent each screen starts next,
 * and what lands in the "user" preferences. Each test starts signed in as user 1002. Whether an
 * order counts as paid depends on a single test call, server.backend.pay, so the paid and unpaid
 * paths differ only in that line. Most steps wait with Screens.waitFor, because the screens change
 * only once the server's replies are handled.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cs.activity.Activity_AddMoney;
import com.cs.activity.Activity_GoVip;
import com.cs.activity.Post_Money;
import com.cs.activity.Post_Money_Details;
import com.cs.activity.Test5;
import com.cs.dialog.AddMoneyPopupWindow;
import com.cs.dialog.VipPopupWindow;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Buying VIP (the popup, the member centre, paying the order), the top-up prompt and Activity_AddMoney. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * The app's "user" preferences. Tests read isvip and exptime from here, and set the token that
     * decides which backend user the screens load.
     */
    private SharedPreferences prefs;

    @Before
    public void signedIn() {
        Screens.signedInAs("1002", 1);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    /** The order that the popup, opened from Test5, hands on after "open", with a package tapped first (or none). */
    private Intent popupOrder(int tapped) throws Exception {
        Test5 test = Screens.open(Test5.class);
        test.findViewById(R.id.btnVip).performClick();
        final VipPopupWindow popup = Screens.open(VipPopupWindow.class, Screens.next(test, VipPopupWindow.class));
        final RecyclerView list = popup.findViewById(R.id.rv_list);
        // The package list fills only when the server's answer arrives. Waiting for its three rows
        // keeps the tap below from landing on an empty list.
        Screens.waitFor(() -> list.getChildCount() == 3);
        // A negative index taps nothing, so the popup orders the package it starts with;
        // paidVipOrderMakesTheUserVip shows that this is packid 2.
        if (tapped >= 0) list.getChildAt(tapped).performClick();
        // Tapping cancel_text is what sends order_v1_vipOpen. The popup then finishes, and the
        // order screen's Intent is the next one it started.
        popup.findViewById(R.id.cancel_text).performClick();
        Screens.waitFor(popup::isFinishing);
        return Screens.next(popup, Post_Money_Details.class);
    }

    @Test
    public void popupOrdersTheTappedPackage() throws Exception {
        Intent order = popupOrder(0);
        // Row 0 is packid 1, the month package at 30.00; the order Intent carries its title and
        // price as strings.
        assertTrue(server.sent("order_v1_vipOpen").contains("\"packid\":\"1\""));
        assertEquals("vip", order.getStringExtra("type"));
        assertEquals("月度会员", order.getStringExtra("jbsum"));
        assertEquals("30.00", order.getStringExtra("goldnum"));
    }

    @Test
    public void openWithoutTheListOrdersNothing() {
        // With the backend shut down, the package list never loads. Tapping open then has nothing
        // to order, so the popup stays open and starts nothing.
        server.backend.shutdown();
        VipPopupWindow popup = Screens.open(VipPopupWindow.class);
        popup.findViewById(R.id.cancel_text).performClick();
        assertFalse(popup.isFinishing());
        assertNull(shadowOf(popup).getNextStartedActivity());
    }

    @Test
    public void dotsFollowTheBenefitPages() {
        VipPopupWindow popup = Screens.open(VipPopupWindow.class);
        ((ViewPager) popup.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        int[] dots = {R.id.iv_vip_point_1, R.id.iv_vip_point_2, R.id.iv_vip_point_3};
        for (int i = 0; i < 3; i++) {
            ImageView dot = popup.findViewById(dots[i]);
            // Only the dot of the current page (index 2) shows integral_point_c; the other two
            // show integral_point_n.
            assertEquals(i == 2 ? R.mipmap.integral_point_c : R.mipmap.integral_point_n, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void paidVipOrderMakesTheUserVip() throws Exception {
        final Post_Money_Details screen = Screens.open(Post_Money_Details.class, popupOrder(-1));
        assertTrue(server.sent("order_v1_vipOpen").contains("\"packid\":\"2\""));  // none tapped: the second
        assertEquals("季度会员", Screens.text(screen, R.id.item_money_details));
        assertEquals("¥ 75.00", Screens.text(screen, R.id.item_price));
        // Paying before the app asks makes the cashier answer success. The app then goes on to
        // order_v1_vipPay and stores the membership in the preferences.
        server.backend.pay(screen.getIntent().getStringExtra("id"));
        screen.findViewById(R.id.layout_alipay).performClick();
        screen.findViewById(R.id.btn_post).performClick();
        Screens.waitFor(() -> "1".equals(prefs.getString("isvip", "")));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("order_v1_vipPayment").contains("\"payment\":\"alipay\""));
        assertTrue(server.sent("order_v1_vipPay").contains(screen.getIntent().getStringExtra("id")));
        // The quarter runs 90 days from payment, so exptime is about now + 7776000 s. A few
        // seconds pass before this line, and the +60 stops the integer division from dropping to
        // 89: for example (7775998 + 60) / 86400 = 90.
        assertEquals(90, (prefs.getLong("exptime", 0) - System.currentTimeMillis() / 1000 + 60) / 86400);
    }

    @Test
    public void unpaidVipOrderIsNotConfirmed() throws Exception {
        final Post_Money_Details screen = Screens.open(Post_Money_Details.class, popupOrder(-1));
        screen.findViewById(R.id.layout_alipay).performClick();
        screen.findViewById(R.id.btn_post).performClick();
        // Without the pay call the cashier answers its cancel status. The app shows this toast,
        // never asks order_v1_vipPay, and keeps the screen open.
        Screens.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.backend.last("order_v1_vipPay"));
        assertEquals("0", prefs.getString("isvip", ""));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void topUpPromptLeadsToRechargeOrCloses() throws Exception {
        AddMoneyPopupWindow prompt = Screens.open(AddMoneyPopupWindow.class);
        prompt.findViewById(R.id.btn_add_money).performClick();
        Screens.next(prompt, Post_Money.class);
        assertTrue(prompt.isFinishing());
        prompt = Screens.open(AddMoneyPopupWindow.class);
        prompt.findViewById(R.id.btn_add_money_close).performClick();
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertTrue(prompt.isFinishing());
    }

    /** The member centre once order_v1_vip has answered. */
    private Activity_GoVip memberCentre(String token) throws Exception {
        // The token picks the backend user that the member centre loads: seed-token-1002 is an
        // ordinary member, seed-token-1001 a VIP.
        prefs.edit().putString("token", token).commit();
        final Activity_GoVip centre = Screens.open(Activity_GoVip.class);
        // An empty payButton means order_v1_vip's answer has not been shown yet.
        Screens.waitFor(() -> Screens.text(centre, R.id.payButton).length() > 0);
        return centre;
    }

    @Test
    public void memberCentreShowsPackagesAndOrdersTheChosenOneOrTheYear() throws Exception {
        final Activity_GoVip centre = memberCentre("seed-token-1002");
        assertEquals("北街阿杰", Screens.text(centre, R.id.txname));
        assertEquals("开通VIP特权专享超值特权", Screens.text(centre, R.id.vipImage));
        assertEquals("开通VIP特权", Screens.text(centre, R.id.payButton));
        assertEquals(View.GONE, centre.findViewById(R.id.vip_btn_image).getVisibility());
        assertEquals("季度会员 ¥75", Screens.text(centre, R.id.quarterTitle));
        assertEquals("90天，立省15元", Screens.text(centre, R.id.quarterDesc));
        assertEquals(3, ((RecyclerView) centre.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        centre.findViewById(R.id.payButton).performClick();
        // With no package chosen, the pay button orders the year package.
        assertEquals("年度会员", Screens.next(centre, Post_Money_Details.class).getStringExtra("jbsum"));
        // Choosing the quarter first switches the order to packid 2 at 75.00.
        centre.findViewById(R.id.quarterLayout).performClick();
        centre.findViewById(R.id.payButton).performClick();
        Intent order = Screens.next(centre, Post_Money_Details.class);
        assertTrue(server.sent("order_v1_vipOpen").contains("\"packid\":\"2\""));
        assertEquals("季度会员", order.getStringExtra("jbsum"));
        assertEquals("75.00", order.getStringExtra("goldnum"));
    }

    @Test
    public void vipMemberSeesTheExpiryAndRenews() throws Exception {
        Activity_GoVip centre = memberCentre("seed-token-1001");
        assertEquals("会员" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1924963200000L)) + "过期", Screens.text(centre, R.id.vipImage));
        assertEquals("续费VIP特权", Screens.text(centre, R.id.payButton));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.vip_btn_image).getVisibility());
    }

    @Test
    public void rejectedTokenIsToldToTryAgain() throws Exception {
        // A token with no backend user gets the relogin reply. On this screen that ends in the
        // try-again toast, not in the sign-in screen as the wallet does.
        prefs.edit().putString("token", "expired").commit();
        Screens.open(Activity_GoVip.class);
        Screens.waitFor(() -> "异常啦~退出后再试试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addMoneyShowsItsFrame() {
        Activity_AddMoney screen = Screens.open(Activity_AddMoney.class);
        // The screen's only content is a FrameLayout as the root of its content view.
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
    }
}
