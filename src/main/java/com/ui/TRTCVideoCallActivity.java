/*
 * Runs one video call screen, for an incoming (type 1) or outgoing (type 2) call. It draws a tile
 * per user through TRTCVideoLayoutManager and drives the call through the PlayerHolder singleton,
 * whose events arrive at callListener. Once the call connects, a one-second timer shows the
 * elapsed time, and for a user whose stored sex is 1 it also drives billing. Billing goes through
 * post(): fetchMoney checks the balance, and two seconds later connectVideo opens a record whose
 * id is kept in videoId. expendMoney then charges each full minute, and closeRecord ends the
 * record when the call stops.
 */
package com.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.cs.activity.Post_Money;
import com.cs.entity.GetUserMoney;
import com.cs.entity.GetYspId;
import com.cs.entity.MoneyExpendEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ui.videolayout.TRTCVideoLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.live.player.PlayerEventListener;
import call.video.PlayerHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The video call: the counterpart of the voice call screen (TRTCAudioCallActivity), with a video
 * tile per user. The male side pays for each minute, as there.
 */
public class TRTCVideoCallActivity extends AppCompatActivity implements View.OnClickListener {

    private View muteButton, hangUpButton, speakerButton, acceptButton, userLayout;
    private ImageView muteIcon, speakerIcon;
    private TextView timerText;
    private TRTCVideoLayoutManager layoutManager;

    /**
     * Created on the main thread, so its posts run there: the call timer, the delayed connect and
     * the low-balance hang-up. onDestroy clears all of them at once.
     */
    private final Handler handler = new Handler();
    private Runnable timerRunnable;
    /**
     * Seconds since the in-call UI first appeared; each multiple of 60 triggers a charge for a
     * sex-1 user.
     */
    private int secondsElapsed;

    private PlayerHolder callManager;
    private int callType; // 1 来电, 2 去电
    /**
     * Read from the "user" preferences with default 0; only the value 1 turns on the balance check
     * and the per-minute charging.
     */
    private int sex;
    private String token;
    /**
     * Id of the billing record, set by connectVideo or fetched by closeRecord; it stays null until
     * the server answers.
     */
    private String videoId;
    /**
     * Set only for incoming calls; findUser falls back to it for ids not found in callUserList.
     */
    private UserModel callingUser;
    /**
     * The invitees of an outgoing call; it stays empty for an incoming call.
     */
    private List<UserModel> callUserList = new ArrayList<>();
    /**
     * Starts true, matching the activated speaker icon set in onCreate.
     */
    private boolean speakerOn = true;
    private boolean muted = false;

    public static void startIncomingCall(Context context, UserModel beingCallUser, List<UserModel> invitingUserModel) {
        Intent starter = new Intent(context, TRTCVideoCallActivity.class);
        starter.putExtra("type", 1);
        starter.putExtra("beingcall_user_model", beingCallUser);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as a
        // service.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void startCall(Context context, List<UserModel> userModelList) {
        Intent starter = new Intent(context, TRTCVideoCallActivity.class);
        starter.putExtra("type", 2);
        // Copied into an ArrayList so it can travel as a Serializable extra and be read back as a
        // List.
        starter.putExtra("user_model", new ArrayList<>(userModelList));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.trtcvideocall_activity_call_main);

        muteButton = findViewById(R.id.button_mute);
        muteIcon = findViewById(R.id.icon_mute);
        hangUpButton = findViewById(R.id.button_hangup);
        speakerButton = findViewById(R.id.button_speaker);
        speakerIcon = findViewById(R.id.icon_speaker);
        acceptButton = findViewById(R.id.button_call_accept);
        userLayout = findViewById(R.id.ll_user);
        timerText = findViewById(R.id.tv_time_count);
        layoutManager = findViewById(R.id.trtc_layout_manager);
        muteButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        // Mute and speaker stay hidden until the call connects; showInCallUi reveals them.
        muteButton.setVisibility(View.GONE);
        speakerButton.setVisibility(View.GONE);
        speakerIcon.setActivated(speakerOn);

        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        token = preferences.getString("token", "");
        sex = preferences.getInt("sex", 0);
        String userId = preferences.getString("userid", "");
        // Signs in to the call engines and IM from the stored credentials before the call manager
        // is used.
        IMLoginManager.getInstance().login();
        callManager = PlayerHolder.getInstance(this);
        // The listener is registered on a shared singleton, so onDestroy must remove it, or the
        // finished screen keeps getting events.
        callManager.addListener(callListener);
        // Each later tile is inserted ahead of this one in the layout manager's list.
        callManager.startPlayOnView(userId, layoutManager.allocCloudVideoView(userId)); // 自己的摄像头

        // A missing extra counts as an incoming call.
        callType = getIntent().getIntExtra("type", 1);
        if (callType == 1) {
            callingUser = (UserModel) getIntent().getSerializableExtra("beingcall_user_model");
            showUser(callingUser, "邀请你视频通话");
        } else {
            callUserList = (List<UserModel>) getIntent().getSerializableExtra("user_model");
            List<String> userIds = new ArrayList<>();
            for (UserModel user : callUserList) {
                userIds.add(user.userId);
            }
            // Invites every listed id in one call, while the header shows only the first invitee
            // during the wait.
            callManager.groupCall(userIds, "");
            showUser(callUserList.get(0), "正在等待对方接受邀请");
            // The caller cannot accept their own call. Hiding the button also sends a later
            // hang-up down the hangup branch instead of reject.
            acceptButton.setVisibility(View.GONE);
        }
    }

    private void showUser(UserModel user, String tip) {
        // Picasso loads the avatar asynchronously into the header image; the name and tip are set
        // at once.
        Picasso.get().load(user.userAvatar).into((ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_user_name)).setText(user.userName);
        ((TextView) findViewById(R.id.tv_call_tip)).setText(tip);
    }

    /**
     * Looks the id up among the invitees and otherwise returns callingUser, which is null on an
     * outgoing call.
     */
    private UserModel findUser(String userId) {
        for (UserModel user : callUserList) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return callingUser;
    }

    // 进入通话界面
    private void showInCallUi() {
        userLayout.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.VISIBLE);
        speakerButton.setVisibility(View.VISIBLE);
        // The null check means only the first call starts the timer, although accept and every
        // onUserJoined come here.
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    secondsElapsed++;
                    // Minutes and seconds, zero-padded: 75 seconds shows 01:15. Minutes keep
                    // counting past 59, so 3600 shows 60:00.
                    timerText.setText(String.format("%02d:%02d", secondsElapsed / 60, secondsElapsed % 60));
                    // At 60, 120, 180 seconds and so on, a sex-1 user is charged once against
                    // videoId; the 60th tick shows 01:00 and calls expendMoney.
                    if (secondsElapsed % 60 == 0 && sex == 1) {
                        expendMoney(videoId);
                    }
                    // Reposts itself, so the timer runs until onDestroy clears the handler.
                    handler.postDelayed(this, 1000);
                }
            };
            timerText.setText("00:00");
            // The first tick is one second away, so the display reads 00:00 and then 00:01.
            handler.postDelayed(timerRunnable, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_call_accept:
                callManager.accept();
                // On an incoming call the balance check runs here against the caller's id; on an
                // outgoing call it runs in onUserJoined instead.
                if (sex == 1) {
                    fetchMoney(callingUser.userId);
                }
                showInCallUi();
                break;
            case R.id.button_hangup:
                // A visible accept button means an unanswered incoming call, which is rejected.
                // Otherwise the call is connected or outgoing, so the billing record is closed
                // before hanging up.
                if (acceptButton.getVisibility() == View.VISIBLE) {
                    callManager.reject();
                } else {
                    closeRecord();
                    callManager.hangup();
                }
                // finish runs at once; the replies to closeRecord arrive later through
                // runOnUiThread.
                finish();
                break;
            case R.id.button_mute:
                muted = !muted;
                callManager.setMuted(muted);
                muteIcon.setActivated(muted);
                ToastUtils.showShort(muted ? "开启静音" : "关闭静音");
                break;
            case R.id.button_speaker:
                speakerOn = !speakerOn;
                callManager.setHandsFree(speakerOn);
                speakerIcon.setActivated(speakerOn);
                ToastUtils.showShort(speakerOn ? "使用扬声器" : "使用听筒");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts exactly like the hang-up button, so leaving always goes through reject or
        // closeRecord.
        hangUpButton.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener and every pending post stops a finished screen from ticking,
        // charging or hanging up later.
        callManager.removeListener(callListener);
        handler.removeCallbacksAndMessages(null);
    }

    private final PlayerEventListener callListener = new PlayerEventListener() {
        @Override
        public void onError(int code, String msg) {
            ToastUtils.showShort("发送错误[" + code + "]:" + msg);
            finish();
        }

        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
        }

        @Override
        public void onInviteeListUpdated(List<String> userIdList) {
        }

        @Override
        public void onUserJoined(String userId) {
            // The first joiner switches the caller's screen into the call; later joiners only add
            // a tile.
            showInCallUi();
            // The tile is created empty now; the remote stream is attached in onUserVideoAvailable
            // once video arrives.
            layoutManager.allocCloudVideoView(userId);
            // Only the caller side of an outgoing call checks here, once for each user who joins.
            if (sex == 1 && callType == 2) {
                fetchMoney(userId);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
            // A null view means no tile exists for that user, so nothing is played.
            TXCloudVideoView videoView = layoutManager.findCloudViewView(userId);
            if (isVideoAvailable && videoView != null) {
                callManager.startPlayOnView(userId, videoView);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
        }

        @Override
        public void onUserVolume(Map<String, Integer> volumeMap) {
        }

        @Override
        public void onUserLeft(String userId) {
            // Removing the tile lays out the remaining ones again.
            layoutManager.recycleCloudView(userId);
        }

        @Override
        public void onUserRejected(String userId) {
            ToastUtils.showShort(findUser(userId).userName + "拒绝通话");
        }

        @Override
        public void onNoResponse(String userId) {
            ToastUtils.showShort(findUser(userId).userName + "无响应");
        }

        @Override
        public void onLineBusy(String userId) {
            ToastUtils.showShort(findUser(userId).userName + "忙线");
        }

        @Override
        public void onCallCancelled() {
            ToastUtils.showShort(callingUser.userName + " 取消了通话");
            finish();
        }

        @Override
        public void onCallTimeout() {
            ToastUtils.showShort(callingUser.userName + " 通话超时");
            finish();
        }

        @Override
        public void onCallEnded() {
            finish();
        }
    };

    /** Asks the call server; a reply of code "1" goes to the task on the main thread. */
    private void post(String name, Map<String, Object> map, final ReplyTask task) {
        // The map is serialised with a plain Gson as the JSON body, and the stored token goes in a
        // "token" header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .url("https://callserver.example//rest/" + name)
                .addHeader("token", token)
                .post(body)
                .build();
        // Each request uses a new client and runs on OkHttp's background thread; on a network
        // failure the task never runs.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread, since string() blocks; only the text
                // is handed to the main thread.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The task gets "code" as a string whatever its JSON type, so both 1
                            // and "1" give "1". It runs for every reply, so each task checks the
                            // code itself. A body that is not JSON, or has no code, ends in the
                            // catch.
                            task.run(new JSONObject(result).get("code").toString(), result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private interface ReplyTask {
        void run(String code, String result);
    }

    /**
     * IntTypeAdapter handles int and Integer fields, so numbers sent as strings, decimals, empty
     * strings or null still parse, as its test shows.
     */
    private static Gson gson() {
        return new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
    }

    private void fetchMoney(final String userId) {
        Map<String, Object> map = new HashMap<>();
        // fuserid is the other party: the caller when accepting, the joiner when calling out.
        map.put("fuserid", userId);
        post("video_v1_getMoney", map, new ReplyTask() {
            @Override
            public void run(String code, String result) {
                if (code.equals("1")) {
                    GetUserMoney money = gson().fromJson(result, GetUserMoney.class);
                    // A usable balance below price schedules hangUpTask 60 seconds later but lets
                    // the call start: usefee 30 with price 60 cuts the call after a minute, while
                    // usefee 60 sets no cut-off.
                    if (money.getData().getUsefee() < money.getData().getPrice()) {
                        handler.postDelayed(hangUpTask, 60000); // 60秒后挂断通话
                    }
                    // The record is opened two seconds after a code-1 balance reply; any other
                    // code opens no record.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectVideo(userId);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Ends the call the same way as a connected hang-up. It is kept as a field, and the handler
     * clear in onDestroy also removes it.
     */
    private final Runnable hangUpTask = new Runnable() {
        @Override
        public void run() {
            closeRecord();
            callManager.hangup();
            finish();
        }
    };

    private void connectVideo(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("fuserid", userId);
        // Needs a UserModel for this id, taken from the invitees or the caller.
        map.put("is_pipei", findUser(userId).isPipei);
        post("video_v1_videoConnect", map, new ReplyTask() {
            @Override
            public void run(String code, String result) {
                if (code.equals("1")) {
                    // A code-1 reply stores the record id that the per-minute charges and
                    // closeRecord use.
                    videoId = gson().fromJson(result, GetYspId.class).getData().getId();
                } else if (code.equals("0")) {
                    closeRecord();
                    Toast.makeText(TRTCVideoCallActivity.this, "当前通话较多请再次通话", Toast.LENGTH_SHORT).show();
                    callManager.hangup();
                    finish();
                }
            }
        });
    }

    private void expendMoney(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        post("video_v1_moneyExpend", map, new ReplyTask() {
            @Override
            public void run(String code, String result) {
                if (code.equals("1")) {
                    // is_over chooses the outcome. 1 shows a deduction toast and the call
                    // continues. 3 opens Post_Money while the call keeps running. Any other value
                    // ends the call, with a toast only for 2.
                    int isOver = gson().fromJson(result, MoneyExpendEntity.class).getData().getIs_over();
                    if (isOver == 1) {
                        Toast.makeText(TRTCVideoCallActivity.this, "扣除金币", Toast.LENGTH_SHORT).show();
                    } else if (isOver == 3) {
                        startActivity(new Intent(TRTCVideoCallActivity.this, Post_Money.class));
                    } else {
                        closeRecord();
                        callManager.hangup();
                        finish();
                        if (isOver == 2) {
                            Toast.makeText(TRTCVideoCallActivity.this, "金币不足", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /** Ends the billing record, asking for its id first when there is none. */
    private void closeRecord() {
        // With no id yet, it asks video_v1_getVideoId and, on a code-1 reply, calls itself again
        // with the id it got; any other reply sends no close request.
        if (videoId == null || videoId.equals("")) {
            post("video_v1_getVideoId", new HashMap<String, Object>(), new ReplyTask() {
                @Override
                public void run(String code, String result) {
                    if (code.equals("1")) {
                        videoId = gson().fromJson(result, GetYspId.class).getData().getId();
                        closeRecord();
                    }
                }
            });
            // Returns here; the close request goes out only from the reply above.
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", videoId);
        post("video_v1_videoOver", map, new ReplyTask() {
            @Override
            public void run(String code, String result) {
                // Only a code-1 reply shows the toast; other codes are ignored.
                if (code.equals("1")) {
                    Toast.makeText(TRTCVideoCallActivity.this, "通话结束", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
