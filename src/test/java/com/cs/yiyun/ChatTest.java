/*
 * Drives the chat screen under Robolectric. The helpers open ChatActivity on a one-to-one ChatInfo
 * and inject messages from a second TIMManager that acts as the other user. They find a message
 * row by walking the message layout for a visible TextView that shows the given text. Each test
 * signs in first and then polls with Screens.waitFor until a row appears, because replies and
 * sends reach the list later. The avatar tests click the row's first child, and the last test
 * checks that replies held by the backend do not throw from ChatFragment once the screen is gone.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cs.activity.ChatActivity;
import com.cs.activity.Details_Activity;
import com.cs.activity.FriendProfileActivity;
import com.cs.dialog.VipPopupWindow;
import com.cs.fragment.ChatFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Chat, ChatActivity with ChatFragment over the IM stand-in, and a friend's profile, FriendProfileActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A fresh server per test; its backend field is what thrownWhileHeld holds replies on.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /** Signed in to the app and to IM, as the sign-in leaves the user. */
    private static void signedInAs(String userid, int sex) throws Exception {
        // App sign-in comes first, then IM under the same id, so messages sent from the chat leave
        // as this user (the first test hears them as "1002").
        Screens.signedInAs(userid, sex);
        Screens.signedInToIm(userid);
    }

    /**
     * Opens a C2C chat; "getliwu" is "0", the same value the friend profile passes when it starts
     * a chat (asserted in the last test).
     */
    private static ChatActivity chatWith(String id, String name) {
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(id);
        info.setChatName(name);
        return Screens.open(ChatActivity.class, new Intent().putExtra("chatInfo", info).putExtra("getliwu", "0"));
    }

    /**
     * The null callback means nothing waits for the send to finish, so callers poll the screen
     * with waitFor instead.
     */
    private static void send(TIMManager phone, String to, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        phone.getConversation(TIMConversationType.C2C, to).sendMessage(msg, null);
    }

    /**
     * The payload is the string's raw UTF-8 bytes, and the chat decides how to draw it. The tests
     * below use JSON with an action, JSON with data.text, and a plain picture address.
     */
    private static TIMCustomElem custom(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        return elem;
    }

    /** The row of the chat that shows the text, or null. */
    private static View row(ChatActivity chat, String text) {
        // Only direct children of the message layout count as rows; shows searches inside each one
        // to any depth.
        ViewGroup list = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only if it is itself VISIBLE and its text equals the given text
        // exactly. contentEquals compares against the CharSequence, so styled text still matches;
        // parents' visibility is not checked.
        if (view instanceof TextView) return view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The avatar of a message row: its first child, the one that the kit hands to the icon listener. */
    private static View avatar(View row) {
        // Casts without checks, so the row must be non-null and a ViewGroup, else the test throws.
        return ((ViewGroup) row).getChildAt(0);
    }

    @Test
    public void messagesGoToTheOtherUserAndHersAppear() throws Exception {
        signedInAs("1002", 1);
        // A separate manager for 1001 records each incoming message as "sender: text". It casts
        // element 0 to TIMTextElem, so only text messages are expected here.
        TIMManager her = new TIMManager("1001");
        final List<String> heard = new ArrayList<>();
        her.addMessageListener(msgs -> {
            for (TIMMessage m : msgs) heard.add(m.getSender() + ": " + ((TIMTextElem) m.getElement(0)).getText());
            return false;
        });
        final ChatActivity chat = chatWith("1001", "晴天小雨");
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // The title bar shows the chat name taken from ChatInfo.
        assertEquals("晴天小雨", layout.getTitleBar().getMiddleTitle().getText().toString());
        layout.getInputLayout().getInputText().setText("周末有空吗");
        layout.getInputLayout().getSendButton().performClick();
        // The own row appearing is the cue that the send went out, so heard is checked only after
        // it.
        Screens.waitFor(() -> row(chat, "周末有空吗") != null);
        assertTrue(heard.contains("1002: 周末有空吗"));
        // Sending clears the input box.
        assertEquals("", layout.getInputLayout().getInputText().getText().toString());

        TIMTextElem answer = new TIMTextElem();
        answer.setText("有呀，去爬山吗");
        send(her, "1002", answer);
        Screens.waitFor(() -> row(chat, "有呀，去爬山吗") != null);

        // The title bar's first child acts as back and finishes the chat.
        layout.getTitleBar().getChildAt(0).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void customMessagesAreDrawnByTheChatsOwnListener() throws Exception {
        signedInAs("1002", 1);
        final ChatActivity chat = chatWith("1001", "晴天小雨");
        TIMManager her = new TIMManager("1001");
        // Action 5 is expected to show as "[通话已结束]", while action 6 shows its own text field.
        send(her, "1002", custom("{\"action\":5,\"call_type\":2}"));
        send(her, "1002", custom("{\"action\":6,\"text\":\"送你一朵小红花\"}"));
        send(her, "1002", custom("http://img.app.example/seed/gift.png"));
        Screens.waitFor(() -> row(chat, "[通话已结束]") != null && row(chat, "送你一朵小红花") != null);
        ViewGroup list = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
        // The picture was sent last, so it is read from the last row. It must show the image view
        // and hide the text view.
        View picture = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.im_custom).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.tx_custom).getVisibility());

        // The notice account's messages are read from data.text instead of a top-level text.
        final ChatActivity notices = chatWith("ybadmin", "系统通知");
        send(new TIMManager("ybadmin"), "1002", custom("{\"data\":{\"text\":\"实名认证已通过\"}}"));
        Screens.waitFor(() -> row(notices, "实名认证已通过") != null);
    }

    @Test
    public void herAvatarOpensHerProfileByTheGate() throws Exception {
        signedInAs("1002", 1);
        final ChatActivity chat = chatWith("1001", "晴天小雨");
        TIMTextElem hello = new TIMTextElem();
        hello.setText("看看我的相册");
        send(new TIMManager("1001"), "1002", hello);
        Screens.waitFor(() -> row(chat, "看看我的相册") != null);
        // User 1002 (sex 1) opens her profile three times, and each click starts Details_Activity
        // with fuserid 1001.
        for (int look = 0; look < 3; look++) {
            avatar(row(chat, "看看我的相册")).performClick();
            assertEquals("1001", Screens.next(chat, Details_Activity.class).getStringExtra("fuserid"));
        }
        // The fourth click opens the VIP popup instead of the profile.
        avatar(row(chat, "看看我的相册")).performClick();
        Screens.next(chat, VipPopupWindow.class);

        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        layout.getInputLayout().getInputText().setText("好的");
        layout.getInputLayout().getSendButton().performClick();
        Screens.waitFor(() -> row(chat, "好的") != null);
        // Clicking his own avatar must start nothing. The main looper is idled first, so any start
        // that had been posted would already show up.
        avatar(row(chat, "好的")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(chat).getNextStartedActivity());

        // Switching to 1001 (sex 2) and opening her side of the chat: history brings "好的", and his
        // avatar opens his profile.
        signedInAs("1001", 2);
        final ChatActivity hers = chatWith("1002", "北街阿杰");
        Screens.waitFor(() -> row(hers, "好的") != null);
        avatar(row(hers, "好的")).performClick();
        assertEquals("1002", Screens.next(hers, Details_Activity.class).getStringExtra("fuserid"));
    }

    @Test
    public void aProfileAskedForJustBeforeLeavingTheChatIsDropped() throws Exception {
        signedInAs("1002", 1);
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId("1001");
        // Built through a controller, without a name or gift extra, so the test can pause, stop
        // and destroy it itself.
        final ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chatInfo", info)).setup();
        TIMTextElem hello = new TIMTextElem();
        hello.setText("在吗");
        send(new TIMManager("1001"), "1002", hello);
        Screens.waitFor(() -> row(screen.get(), "在吗") != null);
        // The update-view-count reply is held while the click and the destroy run. The returned
        // text of what was thrown must not mention ChatFragment, so a late reply must not reach
        // the dead fragment.
        String thrown = Screens.thrownWhileHeld(server.backend, () -> {
            avatar(row(screen.get(), "在吗")).performClick();  // not a VIP: his free views are asked for first
            screen.pause().stop().destroy();
        }, "user_v1_updateSeeDetailNum");
        assertFalse(thrown, thrown.contains(ChatFragment.class.getName()));
    }

    @Test
    public void friendsProfileStartsAChatOrGoesHomeAfterDeleting() throws Exception {
        ContactItemBean friend = new ContactItemBean("1001");
        friend.setNickname("晴天小雨");
        FriendProfileActivity profile = Screens.open(FriendProfileActivity.class, new Intent().putExtra("content", friend));
        ViewGroup layout = profile.findViewById(R.id.profile_layout);
        // Buttons are found by label among the layout's direct children. "发送消息" starts a chat
        // carrying the friend's id and nickname.
        button(layout, "发送消息").performClick();
        Intent chat = Screens.next(profile, ChatActivity.class);
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("1001", info.getId());
        assertEquals("晴天小雨", info.getChatName());
        assertEquals("0", chat.getStringExtra("getliwu"));
        // Deleting the friend goes to MainActivity.
        button(layout, "删除好友").performClick();
        Screens.next(profile, MainActivity.class);
    }

    private static Button button(ViewGroup layout, String text) {
        // Only direct children are searched; a nested button is not found.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        }
        // assertNotNull with a null value always fails, using the label as the message, so a
        // missing button fails the test here and the return below is never reached.
        assertNotNull(text, null);
        return null;
    }
}
