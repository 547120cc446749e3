/*
 * Robolectric tests that drive the coin-recharge flow against a mock backend: Post_Money lists six
 * packages and submits the chosen one, and Post_Money_Details receives the resulting order intent
 * and pays it by Alipay, WeChat or the web page shown in Activity_WebGo. rechargeOrder and pay are
 * meant to be chained, the intent from the first feeding the second. Each test starts signed in as
 * user 1002 through the @Before hook and reads back the request bodies the rule's server recorded.
 * Paid and unpaid outcomes come from whether the test marks the order paid on the backend before
 * paying.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v7.widget.RecyclerView;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cs.activity.Activity_MyJbMxList;
import com.cs.activity.Activity_WebGo;
import com.cs.activity.Post_Money;
import com.cs.activity.Post_Money_Details;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Recharging coins (Post_Money) and paying an order (Post_Money_Details, Activity_WebGo). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * A fresh mock server per test, so the recorded requests and seeded orders of one test never
     * reach another.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void signedIn() {
        Screens.signedInAs("1002", 1);
    }

    /** The order that Post_Money hands on after the pay button, with the package tapped first (or none). */
    private Intent rechargeOrder(int tapped) throws Exception {
        final Post_Money screen = Screens.open(Post_Money.class);
        final RecyclerView list = screen.findViewById(R.id.goodsList);
        // Waiting for all six package rows matters, because clicking a row by index before the
        // adapter has laid it out would throw.
        Screens.waitFor(() -> list.getChildCount() == 6);
        // The starting balance of 0 is what makes the later 60 a proof that the paid package
        // arrived.
        assertEquals("0", Screens.text(screen, R.id.balanceText));
        // A negative index taps nothing, so the screen's default choice is what gets ordered.
        if (tapped >= 0) list.getChildAt(tapped).performClick();
        screen.findViewById(R.id.payButton).performClick();
        // The order comes back as the intent Post_Money started, not as a running screen, so a
        // test can inspect its extras before opening it.
        return Screens.next(screen, Post_Money_Details.class);
    }

    private Post_Money_Details pay(Intent order, int row) throws Exception {
        final Post_Money_Details screen = Screens.open(Post_Money_Details.class, order);
        // The row picks the payment method; it must be tapped before btn_post, since the pay
        // request carries the chosen method.
        screen.findViewById(row).performClick();
        screen.findViewById(R.id.btn_post).performClick();
        return screen;
    }

    @Test
    public void choosingAPackageOpensItsOrderForPayment() throws Exception {
        Intent order = rechargeOrder(1);
        // Row 1 was tapped and rid "2" was sent, so package ids here run one above their row
        // index.
        assertTrue(server.sent("pub_v1_rechargeOrderSubmit").contains("\"rid\":\"2\""));
        assertEquals("novip", order.getStringExtra("type"));
        assertEquals("3000", order.getStringExtra("jbsum"));
        assertEquals("300", order.getStringExtra("goldnum"));
        Post_Money_Details screen = Screens.open(Post_Money_Details.class, order);
        assertEquals("300金币", Screens.text(screen, R.id.item_money_details));
        // The amount shown is jbsum over 100: jbsum 3000 shows as 30.0.
        assertEquals("¥ 30.0", Screens.text(screen, R.id.item_price));
    }

    @Test
    public void payBeforeThePackagesShowOrdersNothing() throws Exception {
        Post_Money screen = Screens.open(Post_Money.class);
        screen.findViewById(R.id.payButton).performClick();
        // Looked up after the early click, then waited on, so any request that click might have
        // caused has had time to reach the server.
        final RecyclerView list = screen.findViewById(R.id.goodsList);
        Screens.waitFor(() -> list.getChildCount() == 6);
        assertNull(server.backend.last("pub_v1_rechargeOrderSubmit"));
    }

    @Test
    public void paidCoinOrderIsToldAndTheCoinsArrive() throws Exception {
        Intent order = rechargeOrder(0);
        // Marking the order paid on the backend first is what makes the payment's result check
        // report success.
        server.backend.pay(order.getStringExtra("id"));
        final Post_Money_Details screen = pay(order, R.id.layout_alipay);
        // The screen finishing is the sign that the payment succeeded; an unpaid order keeps it
        // open, as the next test shows.
        Screens.waitFor(screen::isFinishing);
        assertEquals("支付成功,已实际到账为准", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("pub_v1_rechargePay").contains("\"payment\":\"alipay\""));
        final Post_Money wallet = Screens.open(Post_Money.class);
        // Row 0's package credits 60 coins; the wallet is reopened, since only a fresh load
        // fetches the new balance.
        Screens.waitFor(() -> "60".equals(Screens.text(wallet, R.id.balanceText)));
        final RecyclerView log = Screens.open(Activity_MyJbMxList.class).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> log.getChildCount() > 0);
        assertEquals("充值", Screens.text(log.getChildAt(0), R.id.tv_title));
        assertEquals("+60金币", Screens.text(log.getChildAt(0), R.id.tv_money));
    }

    @Test
    public void unpaidOrderIsToldCancelledAndStays() throws Exception {
        // With no row tapped the first package, rid 1, is ordered; its jbsum of 600 gives the 6.0
        // that the web payment page shows.
        Intent order = rechargeOrder(-1);  // none tapped: the first
        assertEquals("600", order.getStringExtra("jbsum"));
        assertTrue(server.sent("pub_v1_rechargeOrderSubmit").contains("\"rid\":\"1\""));
        // Nothing marks this order paid, so the result check reports it unpaid.
        final Post_Money_Details screen = pay(order, R.id.layout_alipay);
        Screens.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatWithoutTheAppLeavesTheScreenAsItIs() throws Exception {
        final Post_Money_Details screen = pay(rechargeOrder(0), R.id.layout_wechatpay);
        // the WeChat SDK finds no WeChat app to hand the order to, and its log says so
        Screens.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq failed")));
        // The pay request still goes out with wechat as the method before the hand-off to the app
        // fails.
        assertTrue(server.sent("pub_v1_rechargePay").contains("\"payment\":\"wechat\""));
        // No toast at all: the failed hand-off is only logged, and the user is not told.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void webPaymentOpensTheOrdersPayPage() throws Exception {
        final Post_Money_Details screen = pay(rechargeOrder(0), R.id.layout_zyfpay);
        Intent web = Screens.next(screen, Activity_WebGo.class);
        Activity_WebGo page = Screens.open(Activity_WebGo.class, web);
        assertEquals("网页支付", Screens.text(page, R.id.title_text));
        WebView view = page.findViewById(R.id.webView);
        // The WebView loads exactly the url extra, with nothing added.
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // The page is fetched straight from the mock server, since a Robolectric WebView renders
        // nothing its content could be read from.
        String html = new OkHttpClient().newCall(new Request.Builder().url(web.getStringExtra("url")).build()).execute().body().string();
        assertTrue(html.contains("¥ 6.0"));
        // A weixin: link is taken over by the page's client, returning true, and handed to the
        // system as an ACTION_VIEW intent.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, web.getStringExtra("url")));
        // An untrusted certificate makes the client cancel the load rather than proceed.
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // From here Robolectric resolves only intents that some installed activity handles, so
        // nothing answers the weixin: link.
        shadowOf(page.getApplication()).checkActivities(true);  // a phone without WeChat
        // The client still claims the link when no app can open it, and the page stays open
        // instead of crashing.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1"));
        assertFalse(page.isFinishing());
    }
}
