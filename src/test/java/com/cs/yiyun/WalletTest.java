/*
 * Exercises the wallet, the withdraw form and identity verification end to end against the server
 * rule's backend. Tests sign in with seed phone numbers whose accounts differ in balance and
 * verification state. They then check toasts, the next started activity and the JSON that reached
 * each endpoint. Pictures are picked with Screens.pickImage after Screens.uploadReady holds, and a
 * changed ImageView drawable marks the pick as handled. uploadKey then reads the key the picture
 * went to Qiniu under, which the submitted requests must repeat.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cs.activity.Activity_MyJbMxList;
import com.cs.activity.Activity_MyQb;
import com.cs.activity.Activity_SmOk;
import com.cs.activity.Activity_SmRenZheng;
import com.cs.activity.Activity_TiXian;
import com.cs.activity.Get_Money_List;
import com.cs.activity.Get_SyJiFen_List;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.activity.Post_Money;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * A PNG from the app's own resources, picked for every upload. The path is relative, so it
     * resolves against the directory the tests run in.
     */
    private final File picture = new File("src/main/res/mipmap-xhdpi/yl_img_upload.png");

    /** The wallet of the signed-in user, once its balances show. */
    private static Activity_MyQb wallet() throws Exception {
        final Activity_MyQb wallet = Screens.open(Activity_MyQb.class);
        // The usable balance stays empty until the balances arrive, so a filled one marks a loaded
        // wallet.
        Screens.waitFor(() -> Screens.text(wallet, R.id.text_usefee).length() > 0);
        return wallet;
    }

    /** The key that the last picture went to Qiniu under. */
    private String uploadKey() {
        // (?s) lets the pattern span lines. It takes the word characters that follow the first
        // blank line after name="key". For example, a part of name="key"\r\n\r\nabc_12\r\n gives
        // abc_12. If nothing matches, replaceAll hands back the whole body unchanged.
        return server.sent("/").replaceAll("(?s).*name=\"key\".*?\r\n\r\n(\\w+)\r\n.*", "$1");
    }

    @Test
    public void walletShowsTheBalancesAndOpensEachPart() throws Exception {
        Screens.signIn(server.backend, "13800000001");
        Activity_MyQb wallet = wallet();
        assertEquals("¥  140", Screens.text(wallet, R.id.text_usefee));
        assertEquals("¥  460", Screens.text(wallet, R.id.text_useawd));
        assertEquals("¥  860", Screens.text(wallet, R.id.text_cahawd));
        // This account is verified, so the course link stays hidden; the never-verified account
        // below shows it.
        assertEquals(View.GONE, wallet.findViewById(R.id.text_right_course).getVisibility());

        View titleBar = wallet.findViewById(R.id.title_main);
        assertEquals("充值", Screens.text(titleBar, R.id.text_right));
        titleBar.findViewById(R.id.text_right).performClick();
        Screens.next(wallet, Post_Money.class);
        wallet.findViewById(R.id.linear_jb_mx).performClick();
        Screens.next(wallet, Activity_MyJbMxList.class);
        wallet.findViewById(R.id.linear_jb_sr).performClick();
        Screens.next(wallet, Get_Money_List.class);
        wallet.findViewById(R.id.linear_jf_sr).performClick();
        Screens.next(wallet, Get_SyJiFen_List.class);
        wallet.findViewById(R.id.btn_tx).performClick();
        // The withdraw screen receives the withdrawable balance, 460, as its useawd extra.
        assertEquals("460", Screens.next(wallet, Activity_TiXian.class).getStringExtra("useawd"));
    }

    @Test
    public void withdrawGoesByTheVerificationStatus() throws Exception {
        Screens.next(Screens.signIn(server.backend, "13800000002"), MainActivity.class);  // under review
        Activity_MyQb wallet = wallet();
        wallet.findViewById(R.id.btn_tx).performClick();
        assertEquals("信息审核中,通过后方能提现", ShadowToast.getTextOfLatestToast());
        // While the account is under review, withdrawing shows a toast and opens no screen.
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // Signing in again switches the token, so the next wallet() loads this account's state.
        Screens.signIn(server.backend, "13800000003");  // turned down
        wallet = wallet();
        wallet.findViewById(R.id.btn_tx).performClick();
        assertEquals("您的信息已被驳回请重新提交", ShadowToast.getTextOfLatestToast());
        // A rejected account gets the toast and is then sent to verification again.
        Screens.next(wallet, Activity_SmRenZheng.class);

        Screens.signIn(server.backend, "13900000066");  // never verified
        wallet = wallet();
        // Only the never-verified account shows the course link. Both the link and the withdraw
        // button lead to verification.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.text_right_course).getVisibility());
        wallet.findViewById(R.id.text_right_course).performClick();
        Screens.next(wallet, Activity_SmRenZheng.class);
        wallet.findViewById(R.id.btn_tx).performClick();
        Screens.next(wallet, Activity_SmRenZheng.class);
    }

    @Test
    public void expiredTokenGoesBackToSignIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "expired").commit();
        final Activity_MyQb wallet = Screens.open(Activity_MyQb.class);
        // The backend knows no user for this token and answers code -2; the wallet then finishes
        // and opens the code sign-in.
        Screens.waitFor(wallet::isFinishing);
        Screens.next(wallet, Login_GetCode_Activity.class);
    }

    @Test
    public void withdrawSendsThePointsWithCodeNameAndCollectionCode() throws Exception {
        Screens.signIn(server.backend, "13800000001");
        Activity_MyQb wallet = wallet();
        wallet.findViewById(R.id.btn_tx).performClick();
        final Activity_TiXian screen = Screens.open(Activity_TiXian.class, Screens.next(wallet, Activity_TiXian.class));
        assertEquals("可提现积分:460", Screens.text(screen, R.id.lab_tixian_points));
        assertEquals("13800000001", Screens.text(screen, R.id.edt_phone));
        // btn_setmaxyue copies the whole withdrawable balance, 460, into the amount.
        screen.findViewById(R.id.btn_setmaxyue).performClick();
        assertEquals("460", Screens.text(screen, R.id.edt_tximoney));
        ((EditText) screen.findViewById(R.id.edt_txname)).setText("林晴");
        screen.findViewById(R.id.btn_setali).performClick();
        assertTrue(((RadioButton) screen.findViewById(R.id.rbtn_txali)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.rbtn_txwechat)).isChecked());

        final ImageView qr = screen.findViewById(R.id.btn_upcode);
        final Object placeholder = qr.getDrawable();
        Screens.waitFor(Screens::uploadReady);
        qr.performClick();
        Screens.pickImage(screen, picture);
        // The drawable leaves the placeholder once the pick has been handled; first records the
        // key that upload used.
        Screens.waitFor(() -> qr.getDrawable() != placeholder);
        // a second picture replaces the first under a key of its own, and that key is sent
        final String first = uploadKey();
        final Object firstImage = qr.getDrawable();
        qr.performClick();
        Screens.pickImage(screen, picture);
        // Both conditions are needed: the new drawable shows the second pick, and a changed key
        // shows that its upload reached the backend under a new name.
        Screens.waitFor(() -> qr.getDrawable() != firstImage && !uploadKey().equals(first));

        // a code that no text message carried: the server's answer shows and the dialog closes
        ((EditText) screen.findViewById(R.id.edt_txcode)).setText("00000");
        screen.findViewById(R.id.btn_txsubmit).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.btn_setcode).performClick();
        Screens.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.edt_txcode)).setText(server.backend.smsCode("13800000001"));
        screen.findViewById(R.id.btn_txsubmit).performClick();
        Screens.waitFor(screen::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JSONObject sent = new JSONObject(server.sent("order_v1_awardCash"));
        assertEquals("alipay", sent.getString("payment"));
        // The backend takes 460 from useawd 460, leaving 0, which is why the reopened wallet shows
        // ¥  0 on the last line.
        assertEquals(460, sent.getDouble("cashfee"), 0);
        assertEquals("林晴", sent.getString("realname"));
        // The sent cashimg is the second picture's key, so the replacement reached the order.
        assertEquals(uploadKey(), sent.getString("cashimg"));
        assertEquals("¥  0", Screens.text(wallet(), R.id.text_useawd));
    }

    @Test
    public void leavingBeforeTheCollectionCodeIsStored() throws Exception {
        Screens.signedInAs("1002", 1);
        // Built through a controller so the test can pause, stop and destroy the screen while the
        // upload is in flight.
        ActivityController<Activity_TiXian> screen = Robolectric.buildActivity(Activity_TiXian.class).setup();
        Screens.waitFor(Screens::uploadReady);
        screen.get().findViewById(R.id.btn_upcode).performClick();
        Screens.pickImage(screen.get(), picture);
        screen.pause().stop().destroy();
        // First wait until the upload has reached the backend; the sleep then lets Qiniu's reply
        // come back after the screen is gone.
        Screens.waitFor(() -> server.backend.last("/") != null);
        Thread.sleep(500);  // Qiniu's answer comes back to the screen that is gone
        // Running what was posted to the main looper handles that reply for the destroyed screen.
        // The test passes as long as this throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawTellsWhatIsMissingAndSendsNothing() {
        // Opened with only a useawd extra and no sign-in; every check below fails on the screen,
        // before any request.
        Activity_TiXian screen = Screens.open(Activity_TiXian.class, new Intent().putExtra("useawd", "460"));
        screen.findViewById(R.id.btn_setali).performClick();
        screen.findViewById(R.id.btn_setwechat).performClick();
        assertTrue(((RadioButton) screen.findViewById(R.id.rbtn_txwechat)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.rbtn_txali)).isChecked());

        EditText amount = screen.findViewById(R.id.edt_tximoney);
        // Both "." and 199.5 get the minimum-amount toast; 200 is the first amount that passes.
        amount.setText(".");
        screen.findViewById(R.id.btn_txsubmit).performClick();
        assertEquals("每次提现金额至少200", ShadowToast.getTextOfLatestToast());
        amount.setText("199.5");
        screen.findViewById(R.id.btn_txsubmit).performClick();
        assertEquals("每次提现金额至少200", ShadowToast.getTextOfLatestToast());
        amount.setText("200");
        screen.findViewById(R.id.btn_txsubmit).performClick();
        // The checks run in order: amount, real name, code, collection code. Each toast names the
        // first item that is missing.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edt_txname)).setText("林晴");
        screen.findViewById(R.id.btn_txsubmit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edt_txcode)).setText("1234");
        screen.findViewById(R.id.btn_txsubmit).performClick();
        assertEquals("请上传收款码", ShadowToast.getTextOfLatestToast());
        // No withdraw request left the screen.
        assertNull(server.backend.last("order_v1_awardCash"));
    }

    @Test
    public void verificationUploadsBothSidesAndSubmitsThem() throws Exception {
        // This account has never verified, so after submitting, the wallet must report the review
        // state.
        Screens.signIn(server.backend, "13900000066");
        final Activity_SmRenZheng screen = Screens.open(Activity_SmRenZheng.class);
        Screens.waitFor(Screens::uploadReady);
        ((EditText) screen.findViewById(R.id.name)).setText("王小明");
        ((EditText) screen.findViewById(R.id.cardno)).setText("110101199003070011");
        // Both sides go through the same pick and wait, front first, because the back is refused
        // until the front is set.
        for (int side : new int[]{R.id.front_image, R.id.back_image}) {
            final ImageView image = screen.findViewById(side);
            final Object placeholder = image.getDrawable();
            image.performClick();
            Screens.pickImage(screen, picture);
            Screens.waitFor(() -> image.getDrawable() != placeholder);
        }
        screen.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor(screen::isFinishing);
        Activity_SmOk done = Screens.open(Activity_SmOk.class, Screens.next(screen, Activity_SmOk.class));
        JSONObject sent = new JSONObject(server.sent("user_v1_idCardHand"));
        assertEquals("王小明", sent.getString("realname"));
        assertEquals("110101199003070011", sent.getString("cardno"));
        // The backend accepts only keys of files it has received, so these two keys belong to the
        // uploaded pictures.
        assertTrue(sent.getString("cardimg").startsWith("postSmImg_"));
        assertTrue(sent.getString("cardpic").startsWith("postSmImg_"));
        done.findViewById(R.id.btn_confirm_ok).performClick();
        assertTrue(done.isFinishing());

        Activity_MyQb wallet = wallet();
        wallet.findViewById(R.id.btn_tx).performClick();
        // Submitting set isidcard to 2 on the backend, so the withdraw now gives the same review
        // toast as the 13800000002 account.
        assertEquals("信息审核中,通过后方能提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verificationTellsWhatIsMissing() {
        Activity_SmRenZheng screen = Screens.open(Activity_SmRenZheng.class);
        // Picking the back before the front is refused with this toast.
        screen.findViewById(R.id.back_image).performClick();
        assertEquals("请先上传正面照", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.name)).setText("王小明");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.cardno)).setText("110101199003070011");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传您的证件", ShadowToast.getTextOfLatestToast());
        // None of the failed checks reached user_v1_idCardHand.
        assertNull(server.backend.last("user_v1_idCardHand"));
    }
}
