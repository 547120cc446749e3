package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.activity.Login_GetCode_Activity;
import com.cs.backend.Backend;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.squareup.picasso.PicassoProvider;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSignalingManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.yanzhenjie.album.AlbumFile;
import com.yalantis.ucrop.UCropActivity;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import call.audio.core.CallManagerHolder;
import call.video.PlayerHolder;

/** What the tests share: waiting as a user waits, and signing in by SMS code on the real screen. */
class Screens {

    /** The server stand-in, fresh for each test. */
    static class Server extends ExternalResource {
        Backend backend;

        @Override
        protected void before() {
            backend = Backend.start();
            Robolectric.setupContentProvider(PicassoProvider.class); // the manifest's provider, as the system starts it
        }

        @Override
        protected void after() {
            backend.shutdown();
        }

        /** The body of the last call of that name that reached the stand-in; a second look reads it again. */
        String sent(String name) {
            return backend.last(name).getBody().clone().readUtf8();
        }
    }

    /**
     * The stand-ins for a call that 1002, signed in, makes to 1001, whose phone the test holds; after
     * the test she puts it away and the call engines go.
     */
    static class Call extends Server {
        final Phone her = new Phone("1001");

        @Override
        protected void before() {
            super.before();
            signedInAs("1002", 1);
        }

        @Override
        protected void after() {
            her.close();
            CallManagerHolder.destroyInstance();
            PlayerHolder.destroyInstance();
            super.after();
        }
    }

    /** Runs the main looper until the condition holds, for fifteen seconds at most (a busy machine is slow). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("waited fifteen seconds", condition.call());
    }

    /**
     * Runs the steps while the stand-in holds its replies (a slow network), then lets them through, waits for the
     * calls of those names and a second more; answers the stack traces of what the app's other threads threw meanwhile,
     * on which a phone closes the app.
     */
    static String thrownWhileHeld(Backend backend, Runnable steps, String... names) throws Exception {
        final StringWriter thrown = new StringWriter();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace(new PrintWriter(thrown, true)));
        try {
            final Object[] earlier = new Object[names.length];
            for (int i = 0; i < names.length; i++) earlier[i] = backend.last(names[i]);
            synchronized (backend) {
                steps.run();
            }
            for (int i = 0; i < names.length; i++) {
                final int call = i;
                waitFor(() -> backend.last(names[call]) != earlier[call]);
            }
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            return thrown.toString();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Waits until the pull's refresh or load-more spinner is back at rest, its animation run as time goes on; answers
     * whether its header or footer said on the way that the load failed.
     */
    static boolean stopsSpinning(final SmartRefreshLayout pull) throws Exception {
        final List<String> said = new ArrayList<>();
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) { said.add(text.toString()); }
            @Override public void afterTextChanged(Editable text) { }
        };
        TextView header = pull.getRefreshHeader().getView().findViewById(R.id.srl_classics_title);
        TextView footer = pull.getRefreshFooter().getView().findViewById(R.id.srl_classics_title);
        header.addTextChangedListener(watcher);
        footer.addTextChangedListener(watcher);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pull.getState() == RefreshState.None;
        });
        header.removeTextChangedListener(watcher);
        footer.removeTextChangedListener(watcher);
        return said.contains(pull.getResources().getString(R.string.srl_header_failed)) || said.contains(pull.getResources().getString(R.string.srl_footer_failed));
    }

    /** A call to the app's server with that user's token, as the app on another phone makes it. */
    static org.json.JSONObject post(String name, String json, String token) throws Exception {
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        return new org.json.JSONObject(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://api.app.example//rest/" + name).addHeader("token", token).post(body).build()).execute().body().string());
    }

    /** 1002 buys a coin package (rid) and pays it, as in the payment app. */
    static void coins(Backend backend, String rid) throws Exception {
        backend.pay(post("pub_v1_rechargeOrderSubmit", "{\"rid\":\"" + rid + "\"}", "seed-token-1002").getJSONObject("data").getString("orderno"));
    }

    /** The text of the latest toast, also of one in utilcode's own view (ToastUtils). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Leaves the screen (back) once the reply that it asked for is in but not yet shown, as a user who goes back too
     * soon: the test started the screen without running the main looper, so the reply waits in its queue.
     */
    static void leaveBeforeTheReplyShows(ActivityController<?> screen) throws Exception {
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        int waiting = queue.internalGetSize();
        for (int i = 0; i < 300 && queue.internalGetSize() == waiting; i++) Thread.sleep(50);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the activity (or the app) started, by class, once it has started one: a user waits for it. */
    static Intent next(ContextWrapper context, Class<?> expected) throws Exception {
        final ShadowContextWrapper shadow = Shadow.extract(context);
        if (shadow.peekNextStartedActivity() == null) waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The main screen of the user of that phone, signed in by SMS code. */
    static MainActivity main(Backend backend, String phone) throws Exception {
        return open(MainActivity.class, next(signIn(backend, phone), MainActivity.class));
    }

    /** The prefs that the SMS sign-in leaves for a seed user, not VIP, without going through it. */
    static void signedInAs(String userid, int sex) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "seed-token-" + userid)
                .putString("userid", userid).putString("usersig", "sig-" + userid).putInt("sex", sex).putString("isvip", "0")
                .putLong("exptime", 0).commit();
    }

    /** That user signs in to IM on this phone (chat and call signalling), once the IM stand-in says so. */
    static void signedInToIm(final String userid) throws Exception {
        TUIKit.login(userid, "sig-" + userid, new IUIKitCallBack() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError(String module, int errCode, String errMsg) { }
        });
        waitFor(() -> userid.equals(TUIKit.getLoginUser()));
    }

    /** The text of a TextView on the screen or in the row. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The fragment of that class among the manager's fragments and theirs, or null. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = fragment(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The row of the list (or page of the pager) whose text view of that id shows that text. */
    static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Signs in with the code the stand-in texted to the phone; returns the sign-in screen. */
    static Login_GetCode_Activity signIn(final Backend backend, final String phone) throws Exception {
        final Login_GetCode_Activity screen = open(Login_GetCode_Activity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> backend.smsCode(phone) != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(backend.smsCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        return screen;
    }

    /** Picks the pictures in the Album screen that the activity opened, as a user taps them and confirms. */
    static void pickImage(Activity activity, File... pictures) throws Exception {
        next(activity, AlbumActivity.class);
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (File picture : pictures) {
            AlbumFile file = new AlbumFile();
            file.setPath(picture.getAbsolutePath());
            file.setMediaType(AlbumFile.TYPE_IMAGE);
            files.add(file);
        }
        AlbumActivity.sResult.onAction(files);
    }

    /** Picks a video of that length (ms) in the Album screen that the activity opened: 6 MB, as a phone's few seconds are. */
    static void pickVideo(Activity activity, long duration) throws Exception {
        next(activity, AlbumActivity.class);
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), Arrays.copyOf(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}, VIDEO_SIZE));
        AlbumFile file = new AlbumFile();
        file.setPath(video.getAbsolutePath());
        file.setMediaType(AlbumFile.TYPE_VIDEO);
        file.setDuration(duration);
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(file)));
    }

    static final int VIDEO_SIZE = 6 << 20;

    /** A photo of that size in the phone's gallery. */
    static File photo(int width, int height) throws IOException {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** Whether the app holds a Qiniu upload token from pub_upload, as a screen that uploads asks for one. */
    static boolean uploadReady() {
        return !RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("imgtoken", "").isEmpty();
    }

    /** Each crop that the activity asked uCrop for runs on its screen, the last started first (Robolectric hands them so), as stacked screens return. */
    static void crop(Activity activity) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (request.intent.getComponent() == null || !request.intent.getComponent().getClassName().equals(UCropActivity.class.getName())) continue;
            UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).create().get();
            shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        }
    }

    /**
     * Another phone, signed in as that user, as a person holds it: it hears invitations and what
     * happens in its call room, and calls, answers and hangs up through the IM and TRTC stand-ins.
     */
    static class Phone extends V2TIMSignalingListener {
        final String userId;
        final V2TIMSignalingManager signaling;
        final TRTCCloud trtc = new TRTCCloud();
        /** What the phone heard, in order: "invited 1002", "enter 1002", "audio 1002 false"... */
        final List<String> heard = new ArrayList<>();
        String invitation, data;

        Phone(String userId) {
            this.userId = userId;
            signaling = new V2TIMSignalingManager(userId);
            signaling.addSignalingListener(this);
            trtc.setListener(new TRTCCloudListener() {
                @Override public void onRemoteUserEnterRoom(String id) { heard.add("enter " + id); }
                @Override public void onRemoteUserLeaveRoom(String id, int reason) { heard.add("leave " + id); }
                @Override public void onUserAudioAvailable(String id, boolean on) { heard.add("audio " + id + " " + on); }
                @Override public void onUserVideoAvailable(String id, boolean on) { heard.add("video " + id + " " + on); }
            });
        }

        @Override public void onReceiveNewInvitation(String id, String inviter, String group, List<String> invitees, String data) {
            invitation = id;
            this.data = data;
            heard.add("invited " + inviter + " " + data.replaceAll(".*call_type\\D*(\\d).*", "$1"));
        }
        @Override public void onInviteeAccepted(String id, String invitee, String data) { heard.add("accepted " + invitee); }
        @Override public void onInviteeRejected(String id, String invitee, String data) { heard.add("rejected " + invitee + (data.contains("line_busy") ? " busy" : "")); }
        @Override public void onInvitationCancelled(String id, String inviter, String data) { heard.add("cancelled " + inviter); }
        @Override public void onInvitationTimeout(String id, List<String> invitees) { heard.add("timeout"); }

        boolean heard(String event) {
            return heard.contains(event);
        }

        /** Answers the invitation and goes into its room with microphone and camera on. */
        void accept() throws Exception {
            signaling.accept(invitation, data, null);
            enter(new org.json.JSONObject(data).getInt("room_id"));
        }

        void reject(String data) {
            signaling.reject(invitation, data, null);
        }

        /** Calls the user (call_type 1 voice, 2 video) from a room of its own. */
        void call(String user, int type) {
            int room = Integer.parseInt(userId) * 10 + type;
            enter(room);
            invitation = signaling.invite(user, "{\"call_type\":" + type + ",\"room_id\":" + room + "}", 30, null);
        }

        void enter(int room) {
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            params.userId = userId;
            params.userSig = "sig-" + userId;
            params.roomId = room;
            trtc.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
            trtc.startLocalAudio();
            trtc.startLocalPreview(true, null);
        }

        /** Hangs up and puts the phone away. */
        void close() {
            trtc.exitRoom();
            signaling.removeSignalingListener(this);
        }
    }
}
