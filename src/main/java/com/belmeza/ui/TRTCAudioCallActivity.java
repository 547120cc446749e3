/*
 * Runs one audio call screen, either answering an incoming call (type 1) or placing an outgoing
 * group call (type 2), and bills the call through HTTP requests. onCreate calls findViews, then
 * initCallState, which reads the token and the intent and picks the incoming or multi-user UI,
 * then setupListeners. CallListener receives signaling events from callManager and posts layout
 * changes to the UI thread. Once the call is live, startTimer counts seconds on a HandlerThread
 * and calls expendMoney every 60 seconds. fetchMoney checks the balance and schedules
 * connectVideo, which stores videoId, and every end path reports the call with notifyVideoOver, or
 * with fetchVideoId first when no id is known.
 */
package com.belmeza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.audiocall.model.AudioCall;
import com.audiocall.model.AudioCallImpl;
import com.audiocall.model.AudioCallListener;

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
import com.ui.IMLoginManager;
import com.ui.UserModel;
import com.belmeza.ui.audiolayout.TRTCAudioLayout;
import com.belmeza.ui.audiolayout.TRTCAudioLayoutManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are touched from several threads: the UI thread, the timer HandlerThread, OkHttp
 * callback threads and the threads of the java.util.Timer objects created in the nested tasks.
 */
public class TRTCAudioCallActivity extends AppCompatActivity {

    /** 布局视图 */
    private ImageView              muteIcon;
    private LinearLayout           muteButton;
    private ImageView              hangUpIcon;
    private LinearLayout           hangUpButton;
    private ImageView              speakerIcon;
    private LinearLayout           speakerButton;
    private ImageView              acceptIcon;
    private LinearLayout           acceptButton;
    private LinearLayout           bottomLayout;
    /**
     * Holds one TRTCAudioLayout per userId. allocLayout, findLayout and recycleLayout are keyed by
     * the same userId strings used as keys in callUserMap.
     */
    private TRTCAudioLayoutManager layoutManager;
    /**
     * Shown while ringing; hideRingingGroup hides it once the in-call or outgoing UI is shown.
     */
    private Group                  ringingGroup;

    /** 计时器, 对话开始后显示通话时间 */
    private TextView               timerText;
    /**
     * Non-null only while the timer is running. startTimer treats non-null as "already running"
     * and returns, and stopTimer sets it back to null.
     */
    private Runnable               timerRunnable;
    /**
     * Posts to timerThread's looper, not the main looper, so the tick runs off the UI thread and
     * must use runOnUiThread to touch views.
     */
    private Handler                timerHandler;
    private HandlerThread          timerThread;
    /**
     * Incremented on the timer thread and read on the UI thread, both to show the time and to
     * decide when to bill.
     */
    private int                    secondsElapsed;

    /** 远程视频的用户列表信息 */
    int sex;
    /**
     * Stays null until connectVideo or fetchVideoId succeeds. Each end path tests it for null or
     * empty to choose between notifyVideoOver and fetchVideoId.
     */
    String              videoId;
    /**
     * Kept in step with callUserMap. Each removal takes the user out of the map by userId and then
     * removes that same object from the list. For outgoing calls initCallState replaces this list
     * with the one from the intent.
     */
    List<UserModel>     callUserList          = new ArrayList<>();
    Map<String, UserModel> callUserMap           = new HashMap<>();
    /**
     * Set only for incoming calls (type 1); it stays null for outgoing calls unless set elsewhere.
     */
    UserModel           callingUser;
    /**
     * 1 for incoming, 2 for outgoing, taken from the "type" extra with 1 as default.
     */
    private int         callType;
    private boolean     speakerOn             = true;      // 是否使用扬声器
    private boolean     muted                 = false;     // 是否静音
    /**
     * Created at field initialisation, so the same instance that initCallState registers is the
     * one onDestroy removes.
     */
    private AudioCallListener     callListener          = new CallListener(this);
    AudioCall         callManager;
    Intent              intent;
    /**
     * Read from preferences with "" as default and sent as the "token" header on every request
     * below, so it must be loaded before any request is made.
     */
    private String      token;


    /**
     * Allocates the user's view from layoutManager under user.userId, then sets the name and loads
     * the avatar with Picasso. Used by showMultiUserUi and by UserAddedCallback.
     */
    private TRTCAudioLayout createUserLayout(UserModel user) {
        TRTCAudioLayout layout = layoutManager.allocLayout(user.userId); // 分配远程画面 view

        // 显示关联的 userName
        layout.setUserName(user.userName);
        Picasso.get().load(user.userAvatar).into(layout.getImageView());
        return layout;
    }

    /**
     * Starts the screen in incoming mode (type 1). FLAG_ACTIVITY_NEW_TASK is required when context
     * is not an Activity, such as a service or the application context.
     */
    public static void startIncomingCall(Context context, UserModel beingCallUser, List<UserModel> invitingUserModel) {
        Intent starter = new Intent(context, TRTCAudioCallActivity.class);
        starter.putExtra("type", 1);
        starter.putExtra("beingcall_user_model", beingCallUser);
        // The list is wrapped so it can travel as a single Serializable extra; initCallState reads
        // it back by casting getSerializableExtra.
        starter.putExtra("other_inviting_user_model", new UserListHolder(invitingUserModel));
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Starts the screen in outgoing mode (type 2). It sets no NEW_TASK flag, so the caller is
     * expected to pass an Activity context.
     */
    public static void startOutgoingCall(Context context, List<UserModel> userModelList) {
        Intent starter = new Intent(context, TRTCAudioCallActivity.class);
        starter.putExtra("type", 2);
        starter.putExtra("user_model", new UserListHolder(userModelList));
        context.startActivity(starter);
    }

    /**
     * Registers the call with the server for user uId. On code "1" it stores the returned id in
     * videoId. On code "0" it reports the call end, shows a busy toast, hangs up and finishes.
     * Code "-2", other codes and network failures change nothing. It is reached only from the
     * delayed tasks that MoneyCheckRunnable schedules.
     */
    private void connectVideo(String uId,String isPipei) {
        Log.i("getIndexFjData", "test");
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("fuserid", uId);
        map.put("is_pipei",isPipei);
        Gson gson = new Gson();

        // Gson serialises the map as a flat object. For uId "42" and isPipei "1" the body is
        // {"fuserid":"42","is_pipei":"1"}, with keys in HashMap iteration order.
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        final Request request = builder
                .url("https://callserver.example//rest/video_v1_videoConnect")
                .addHeader("token", token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                try {

                    // body().string() reads the whole body. A non-JSON body or a missing "code"
                    // key throws JSONException, which is only printed below. toString() makes a
                    // numeric 1 and a string "1" both match the checks that follow.
                    result = response.body().string();
                    JSONObject json_response = new JSONObject(result);
                    String code = json_response.get("code").toString();

                    if(code.equals("1")){
                        // The videoId write is moved to the UI thread so it is ordered with the
                        // reads in the click handlers and the timer's UI runnable.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Log.i("datadata", json_response.toString());
                                // Parses the already-checked JSON into GetYspId, with
                                // IntTypeAdapter registered for both int and Integer fields.
                                GetYspId entity = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create().fromJson(json_response.toString(), GetYspId.class);
                                Log.i("datadata", json_response.toString());
                                videoId = entity.getData().getId();//视频id
                                Log.i("spid",videoId);
                            }});


                    }else if(code.equals("-2")){

                    }else if (code.equals("0")){
                        // Code "0" ends the call. The toast asks the user to call again because
                        // there are currently many calls.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // If no id is known yet, fetchVideoId gets one and then calls
                                // notifyVideoOver itself. Otherwise the end is reported directly,
                                // so the end is reported once either way.
                                if(videoId==null||videoId.equals("")){
                                    fetchVideoId();
                                }else{
                                    notifyVideoOver(videoId);
                                }

                                Toast.makeText(TRTCAudioCallActivity.this,"当前通话较多请再次通话",Toast.LENGTH_SHORT).show();
                                callManager.hangup();
                                finish();
                            }});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {

            }})
        ;
    }


    /**
     * Bills one minute of the call identified by id. The server's is_over decides what happens: 1
     * shows a deduction toast, 2 ends the call for lack of coins, 3 opens Post_Money while the
     * call keeps running, and any other value ends the call without a toast. Code "-2" and
     * failures are ignored.
     */
    private void expendMoney(String id) {
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        Gson gson = new Gson();

        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        final Request request = builder
                .url("https://callserver.example//rest/video_v1_moneyExpend")
                .addHeader("token", token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                try {

                    result = response.body().string();
                    JSONObject json_response = new JSONObject(result);
                    String code = json_response.get("code").toString();

                    // Only a "1" code reaches the is_over checks. The parsing runs on the UI
                    // thread because the branches touch views, start activities and finish.
                    if(code.equals("1")){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Gson gson1 = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                MoneyExpendEntity moneyExpendEntity = gson1.fromJson(json_response.toString(), MoneyExpendEntity.class);
                                int isOver = moneyExpendEntity.getData().getIs_over();
                                Log.i("isover",isOver+"");
                                if(isOver==1){
                                    Toast.makeText(TRTCAudioCallActivity.this, "扣除金币", Toast.LENGTH_SHORT).show();
                                }else if(isOver==2){
                                    // Same end-report rule as in connectVideo: fetch the id first
                                    // when none is known, otherwise report it.
                                    if(videoId==null||videoId.equals("")){
                                        fetchVideoId();
                                    }else{
                                        notifyVideoOver(videoId);
                                    }
                                    // Hangs up before finishing, so onDestroy, which stops the
                                    // timer and removes the listener, comes after the call is torn
                                    // down.
                                    callManager.hangup();
                                    finish();
                                    Toast.makeText(TRTCAudioCallActivity.this, "金币不足", Toast.LENGTH_SHORT).show();

                                }else if(isOver==3){
                                    // Opens the top-up screen on top of this one without hanging
                                    // up. The next 60-second tick bills again.
                                    Intent intent = new Intent(TRTCAudioCallActivity.this,Post_Money.class);
                                    startActivity(intent);

                                }else{
                                    // Any is_over value other than 1, 2 or 3, including 0 from a
                                    // missing field, ends the call silently.
                                    if(videoId==null||videoId.equals("")){
                                        fetchVideoId();
                                    }else{
                                        notifyVideoOver(videoId);
                                    }
                                    callManager.hangup();
                                    finish();
                                }
                            }});


                    }else if(code.equals("-2")){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {

            }})
        ;
    }

    /**
     * Asks the server for the balance against user uId. FetchMoneyCallback keeps uId so the later
     * connectVideo call targets the same user. It is called on accept when sex is 1, and from
     * FetchMoneyTask.
     */
    final void fetchMoney(String uId) {
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("fuserid",uId);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        final Request request = builder
                .url("https://callserver.example//rest/video_v1_getMoney")
                .addHeader("token", token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new FetchMoneyCallback(this, uId));
    }

    /**
     * Static nested callback that holds the activity and the checked userId explicitly instead of
     * capturing the outer instance.
     */
    static class FetchMoneyCallback implements Callback {
        final TRTCAudioCallActivity activity;
        final String                userId;

        FetchMoneyCallback(TRTCAudioCallActivity called, String id) {
            activity = called;
            userId = id;
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String result = null;
            try {

                result = response.body().string();
                JSONObject json_response = new JSONObject(result);
                String code = json_response.get("code").toString();

                // Only code "1" continues. The balance decision and its timers are started from
                // the UI thread through MoneyCheckRunnable.
                if(code.equals("1")){
                    activity.runOnUiThread(new MoneyCheckRunnable(this, json_response));
                }else if(code.equals("-2")){

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //请求失败执行的方法
        @Override
        public void onFailure(Call call, IOException e) {

        }

        /**
         * Compares usefee with price. If the balance is below one price, a hang-up is scheduled in
         * 60 seconds. It then schedules connectVideo after 2 seconds for each user in
         * callUserList, or once for callingUser. Example: usefee 5 and price 10 with three users
         * gives one 60000 ms hang-up timer and three 2000 ms connect timers.
         */
        static class MoneyCheckRunnable implements Runnable {
            final FetchMoneyCallback fetchMoneyCallback;
            final JSONObject         json;

            MoneyCheckRunnable(FetchMoneyCallback callback, JSONObject result) {
                fetchMoneyCallback = callback;
                json = result;
            }

            @Override
            public void run() {
                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();

                GetUserMoney user = gson.fromJson(json.toString(), GetUserMoney.class);
                if (user.getData().getUsefee() < user.getData().getPrice()) {
                    // Each Timer runs its task on its own background thread. HangUpTask therefore
                    // hangs up and finishes from that thread, not from the UI thread.
                    Timer hangUpTimer = new Timer();

                    TimerTask hangUpTask = new HangUpTask(this);


                    hangUpTimer.schedule(hangUpTask, 60000);//60秒后挂断通话

                }
                // initCallState fills callUserList only for type 2. For type 1 it starts empty and
                // grows only through UserAddedCallback, so otherwise the callingUser branch runs.
                if (fetchMoneyCallback.activity.callUserList != null && fetchMoneyCallback.activity.callUserList.size() > 0) {
                    Log.i("mCallUserModelList", fetchMoneyCallback.activity.callUserList.size() + "");
                    for (UserModel userModel : fetchMoneyCallback.activity.callUserList) {
                        Timer timer = new Timer();
                        TimerTask task = new RetryConnectTask(this, userModel);

                        // One Timer per user. Every task passes the same
                        // fetchMoneyCallback.userId, differing only in each user's isPipei.
                        timer.schedule(task, 2000);
                    }
                } else {
                    if (fetchMoneyCallback.activity.callingUser != null) {
                        Timer timer = new Timer();
                        TimerTask task = new RetryConnectSelfTask(this);
                        timer.schedule(task, 2000);
                    }

                }


            }

            /**
             * Runs the standard end sequence after the delay: report or fetch the video id, hang
             * up, then finish.
             */
            static class HangUpTask extends TimerTask {
                final MoneyCheckRunnable moneyCheckRunnable;

                HangUpTask(MoneyCheckRunnable runnable) {
                    moneyCheckRunnable = runnable;
                }

                @Override
                public void run() {
                    TRTCAudioCallActivity activity = moneyCheckRunnable.fetchMoneyCallback.activity;
                    if(activity.videoId==null||activity.videoId.equals("")){
                        activity.fetchVideoId();
                    }else{
                        activity.notifyVideoOver(activity.videoId);
                    }
                    activity.callManager.hangup();
                    activity.finish();
                }

            }

            /**
             * Calls connectVideo with the balance-checked userId and the isPipei of the user given
             * at scheduling time.
             */
            static class RetryConnectTask extends TimerTask {
                final MoneyCheckRunnable moneyCheckRunnable;
                final UserModel          user;

                RetryConnectTask(MoneyCheckRunnable runnable, UserModel userModel) {
                    moneyCheckRunnable = runnable;
                    user = userModel;
                }

                @Override
                public void run() {
                    TRTCAudioCallActivity activity = moneyCheckRunnable.fetchMoneyCallback.activity;
                    activity.connectVideo(moneyCheckRunnable.fetchMoneyCallback.userId, user.isPipei);
                }

            }

            /**
             * Reads activity.callingUser again when it runs. It was non-null when scheduled, and
             * the shown code never sets it back to null.
             */
            static class RetryConnectSelfTask extends TimerTask {
                final MoneyCheckRunnable moneyCheckRunnable;

                RetryConnectSelfTask(MoneyCheckRunnable runnable) {
                    moneyCheckRunnable = runnable;
                }

                @Override
                public void run() {
                    TRTCAudioCallActivity activity = moneyCheckRunnable.fetchMoneyCallback.activity;

                    activity.connectVideo(moneyCheckRunnable.fetchMoneyCallback.userId, activity.callingUser.isPipei);
                }

            }
        }
    }

    /**
     * Reports that call vId has ended. On code "1" it toasts "call ended" on the UI thread.
     * Callers usually finish right after calling this, so the response is handled after finish()
     * was requested.
     */
    final void notifyVideoOver(String vId) {
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("id", vId);
        Gson gson = new Gson();

        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        final Request request = builder
                .url("https://callserver.example//rest/video_v1_videoOver")
                .addHeader("token", token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                try {

                    result = response.body().string();
                    JSONObject json_response = new JSONObject(result);
                    String code = json_response.get("code").toString();

                    if(code.equals("1")){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(TRTCAudioCallActivity.this, "通话结束", Toast.LENGTH_SHORT).show();
                            }});


                    }else if(code.equals("-2")){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {

            }})
        ;
    }

    /**
     * Formats as mm:ss without wrapping minutes into hours. For example, 125 gives 2 and 5, so
     * "02:05", and 3600 gives "60:00".
     */
    private String formatTime(int seconds) {
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

    /**
     * Posts an empty map, which serialises as {}, to get the call's id. On code "1" it stores
     * videoId and immediately calls notifyVideoOver, so callers use it as the end-report path when
     * no id is known. It does not hang up by itself.
     */
    final void fetchVideoId() {
        OkHttpClient client = new OkHttpClient();
        HashMap<String, Object> map = new HashMap<>();
        Gson gson = new Gson();

        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        final Request request = builder
                .url("https://callserver.example//rest/video_v1_getVideoId")
                .addHeader("token", token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                try {

                    result = response.body().string();
                    JSONObject json_response = new JSONObject(result);
                    String code = json_response.get("code").toString();

                    if(code.equals("1")){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                GetYspId entity = gson.fromJson(json_response.toString(), GetYspId.class);
                                videoId = entity.getData().getId();
                                Log.i("getspid", videoId);
                                notifyVideoOver(videoId);
                            }});


                    }else if(code.equals("-2")){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {

            }})
        ;
    }

    private void hideRingingGroup() {
        ringingGroup.setVisibility(View.GONE); // 隐藏振铃组件
    }

    /**
     * Must run after findViews, because the show*Ui methods it calls use the views. The token is
     * read first because inviteUsers and later requests send it. The listener is registered and
     * the timer thread started before any UI that can reach startTimer.
     */
    private void initCallState() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        token = preferences.getString("token", "");
        sex = preferences.getInt("sex", 0);

        callManager = AudioCallImpl.getInstance(this);
        callManager.addListener(callListener);

        timerThread = new HandlerThread("time-count-thread");
        timerThread.start();
        timerHandler = new Handler(timerThread.getLooper());

        intent = getIntent();
        // The IM login is started before the call type is read.
        IMLoginManager.getInstance().login();
        callType = intent.getIntExtra("type", 1);
        if (callType == 1) {
            callingUser = (UserModel) intent.getSerializableExtra("beingcall_user_model");
            UserListHolder holder = (UserListHolder) intent.getSerializableExtra("other_inviting_user_model");
            // For incoming calls the other invitees are read into a local variable only;
            // callUserList and callUserMap stay empty.
            if (holder != null) {
                List<UserModel> userModelList = holder.users;
            }
            showIncomingUi();

        } else {
            // If the outgoing extra is missing, no invite is sent and no outgoing UI is set up.
            UserListHolder holder = (UserListHolder) intent.getSerializableExtra("user_model");
            if (holder != null) {
                List<UserModel> userModelList = holder.users;
                callUserList = userModelList;
                // With duplicate userIds the map keeps only the last user while the list keeps
                // both entries.
                for (UserModel user : userModelList) {
                    callUserMap.put(user.userId, user);
                }
                // inviteUsers reads callUserList, so the list must be assigned first, as done
                // above.
                inviteUsers();
                showMultiUserUi();
            }
        }

    }

    /**
     * Each click flips the local flag, applies it through callManager, updates the icon and shows
     * a toast. The initial setActivated calls only sync the icons with the defaults (speaker on,
     * not muted) and call neither setMute nor setHandsFree.
     */
    private void setupListeners() {
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muted = !muted; // 切换静音状态
                callManager.setMute(muted); // 调用 callManager 进行静音切换
                muteIcon.setActivated(muted); // 设置图标激活状态
                ToastUtils.showShort(muted ? "开启静音" : "关闭静音"); // 显示提示
            }
        });


        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakerOn = !speakerOn; // 切换扬声器状态
                callManager.setHandsFree(speakerOn); // 调用 callManager 切换音频输出
                speakerIcon.setActivated(speakerOn); // 更新图标状态
                ToastUtils.showShort(speakerOn ? "使用扬声器" : "使用听筒"); // 显示提示
            }
        });


        muteIcon.setActivated(muted);
        speakerIcon.setActivated(speakerOn);
    }

    /**
     * Binds every view field; it must run after setContentView and before any method that touches
     * these fields.
     */
    private void findViews() {

        // 初始化视图组件
        muteIcon = findViewById(R.id.icon_mute);
        muteButton = findViewById(R.id.button_mute);

        hangUpIcon = findViewById(R.id.icon_hangup);
        hangUpButton = findViewById(R.id.button_hangup);

        speakerIcon = findViewById(R.id.icon_speaker);
        speakerButton = findViewById(R.id.button_speaker);

        acceptIcon = findViewById(R.id.icon_group_joincall);
        acceptButton = findViewById(R.id.button_call_accept);

        // layoutManager is itself a view in the layout, looked up like the buttons.
        layoutManager = findViewById(R.id.trtcaudiolayout_manager);
        ringingGroup = findViewById(R.id.ringing_group);
        bottomLayout = findViewById(R.id.layout_controll);

        timerText = findViewById(R.id.tv_time_count);

    }

    /**
     * The early return makes repeated calls harmless. showInCallUi runs on accept and again each
     * time a user enters, and without the guard the count would reset and a second tick chain
     * would start.
     */
    private void startTimer() {
        if (timerRunnable != null) {
            return;
        }
        secondsElapsed = 0;
        timerText.setText(formatTime(secondsElapsed));
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on timerThread; the UI runnable reads secondsElapsed when it executes,
                    // which may already be later than this increment.
                    secondsElapsed++;
                    if (timerText != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timerText.setText(formatTime(secondsElapsed));
                                // Fires at 60, 120, 180 seconds and so on. videoId can still be
                                // null at that point if connectVideo has not answered.
                                if (secondsElapsed%60==0){
                                    expendMoney(videoId);
                                    Log.i("mTimeCount",secondsElapsed+"是60的倍数"+videoId);

                                }
                            }
                        });

                    }
                    // The tick reschedules itself each second. stopTimer cancels the pending post
                    // with removeCallbacks on the same runnable.
                    timerHandler.postDelayed(timerRunnable, 1000);
                }
            };
        }
        // The first tick comes after 1 second, so the display shows 00:00 and then 00:01.
        timerHandler.postDelayed(timerRunnable, 1000); // 开始计时
    }

    /**
     * Collects userIds in list order and starts a group call with them, passing "" as the second
     * argument.
     */
    private void inviteUsers() {
        List<String> userIds = new ArrayList<>();
        for (UserModel user : callUserList) {
            userIds.add(user.userId);
        }
        callManager.groupCall(userIds, "");
    }

    /**
     * Removes any pending tick and clears the guard, so a later startTimer would start counting
     * from zero again.
     */
    private void stopTimer() {
        timerHandler.removeCallbacks(timerRunnable); // 停止计时
        timerRunnable = null; // 清空计时器对象
    }

    // 进入通话界面
    public void showInCallUi() {
        // Switches the screen to the in-call state. It is reached from the accept button and from
        // AddUserRunnable, each time replacing the hang-up handler and calling startTimer, which
        // only starts once.
        hangUpButton.setVisibility(View.VISIBLE);

        acceptButton.setVisibility(View.GONE); // 隐藏接听按钮
        speakerButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);

        // In-call hang-up reports the end first, then hangs up and finishes.
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(videoId==null||videoId.equals("")){
                    fetchVideoId();
                }else{
                    notifyVideoOver(videoId);
                }
                callManager.hangup();
                finish();
            }
        });



        startTimer();
        hideRingingGroup();

    }

    // 发起通话时的 UI
    public void showMultiUserUi() {

        // Creates one layout per invited user, in callUserList order.
        for (UserModel user : callUserList) {
            TRTCAudioLayout layout = createUserLayout(user);
            Picasso.get().load(user.userAvatar).into(layout.getImageView());
        }



        hangUpButton.setVisibility(View.VISIBLE);

        // The outgoing hang-up calls hangup before reporting the end. showInCallUi replaces this
        // handler once someone enters.
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callManager.hangup();

                if(videoId==null||videoId.equals("")){
                    fetchVideoId();
                }else{
                    notifyVideoOver(videoId);
                }
                finish();
            }
        });


        // Speaker and mute stay hidden until showInCallUi shows them for the live call.
        acceptButton.setVisibility(View.GONE);
        speakerButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);

        hideRingingGroup();
    }

    /**
     * 收到通话请求时的 UI
     */
    public void showIncomingUi() {

        // Needs callingUser from the intent. If the beingcall_user_model extra is missing,
        // callingUser is null and this line throws NullPointerException.
        TRTCAudioLayout layout = layoutManager.allocLayout(callingUser.userId);
        layout.setUserName(callingUser.userName);
        Picasso.get().load(callingUser.userAvatar).into(layout.getImageView());

        hangUpButton.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.VISIBLE);
        speakerButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);

        // While ringing, hang-up rejects the call and reports no call end, because no video id
        // exists yet.
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callManager.reject();
                finish();

            }
        });

        // Accepts the call, checks the caller's balance only when sex is 1 and callingUser is set,
        // then switches to the in-call UI.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callManager.accept();
                if (sex==1){
                    if (callingUser!=null){
                        Log.i("test",callingUser.userId);
                        fetchMoney(callingUser.userId);
                    }
                }else{
                    Log.i("test","test");
                }
                showInCallUi();
            }
        });


    }


    /**
     * Back press runs the same end sequence before super, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(videoId==null||videoId.equals("")){
            fetchVideoId();
        }else{
            notifyVideoOver(videoId);
        }
        callManager.hangup();
        super.onBackPressed();
    }

    /**
     * FLAG_KEEP_SCREEN_ON, FEATURE_NO_TITLE and FLAG_FULLSCREEN are set before setContentView, as
     * requestWindowFeature requires. findViews must come before initCallState, which already
     * builds the UI, and setupListeners needs the bound buttons.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        setContentView(R.layout.trtcaudiocall_activity_call_main);

        findViews();
        initCallState();
        setupListeners();

    }

    /**
     * Wraps a UserModel list as one Serializable extra. Writing it serialises the contained
     * UserModel objects.
     */
    private static class UserListHolder implements Serializable {

        public List<UserModel> users;


        public UserListHolder(List<UserModel> _users) {
            users = _users;
        }
    }

    /**
     * Unregisters callListener so signaling callbacks no longer reach this instance, stops the
     * tick, then quits the HandlerThread's looper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        callManager.removeListener(callListener);

        stopTimer();

        timerThread.quit();

    }

    //signaling
    static class CallListener implements AudioCallListener {
        /**
         * Static nested listener holding the activity explicitly. Events that change layouts or
         * user lists are posted with runOnUiThread, while the others toast or finish directly.
         */
        final TRTCAudioCallActivity activity;

        CallListener(TRTCAudioCallActivity callActivity) {
            activity = callActivity;
        }

        /**
         * Toasts the caller's name if there is one (incoming calls only) and closes the screen.
         */
        @Override
        public void onCallingCancel() {

            if (activity.callingUser != null) {
                ToastUtils.showShort(activity.callingUser.userName + " 取消了通话");
            }
            activity.finish();
        }

        /**
         * Defers the entry handling to AddUserRunnable on the UI thread.
         */
        @Override
        public void onUserEnter(String userId) {
            activity.runOnUiThread(new AddUserRunnable(this, userId));
        }

        @Override
        public void onInvited(String userId, List<String> userIdList, boolean isFromGroup, int callType) {
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean hasAudio) {
        }

        @Override
        public void onInviteeListUpdate(List<String> userIds) {
        }

        /**
         * Updates the volume for users that have a layout; userIds without one are skipped.
         */
        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
            for (Map.Entry<String, Integer> entry : volumeMap.entrySet()) {
                String userId = entry.getKey();
                TRTCAudioLayout userLayout = activity.layoutManager.findLayout(userId);
                if (userLayout != null) {
                    userLayout.setAudioVolume(entry.getValue());
                }
            }
        }

        /**
         * Same as cancel, but with a timeout toast.
         */
        @Override
        public void onCallingTimeout() {
            if (activity.callingUser != null) {
                ToastUtils.showShort(activity.callingUser.userName + " 通话超时");
            }
            activity.finish();
        }

        /**
         * Acts only on users known in callUserMap. It recycles the layout, then removes the user
         * from both collections and toasts that the user is busy.
         */
        @Override
        public void onLineBusy(String userId) {
            Log.i("onLineBusy", userId);
            if (activity.callUserMap.containsKey(userId)) {
                activity.layoutManager.recycleLayout(userId);
                UserModel user = activity.callUserMap.remove(userId);
                if (user != null) {
                    activity.callUserList.remove(user);
                    ToastUtils.showShort(user.userName + "忙线");
                }
            }
        }

        /**
         * Only finishes; the end is not reported to the server from here.
         */
        @Override
        public void onCallEnd() {
            activity.finish();
        }

        /**
         * Handled on the UI thread by RejectUserRunnable.
         */
        @Override
        public void onReject(String userId) {
            activity.runOnUiThread(new RejectUserRunnable(this, userId));
        }

        /**
         * Handled on the UI thread by RemoveUserRunnable.
         */
        @Override
        public void onUserLeave(String userId) {

            activity.runOnUiThread(new RemoveUserRunnable(this, userId));

        }

        /**
         * Handled on the UI thread by NoResponseRunnable.
         */
        @Override
        public void onNoResp(String userId) {
            activity.runOnUiThread(new NoResponseRunnable(this, userId));
        }

        /**
         * Shows the error code and message, then closes the screen.
         */
        @Override
        public void onError(int code, String msg) {
            ToastUtils.showShort("发送错误[" + code + "]:" + msg);
            activity.finish();
        }

        /**
         * Moves the screen to the in-call UI on any entry. If the user already has a layout, the
         * call is outgoing and sex is 1, the balance is checked after 1.5 seconds. Otherwise the
         * user's info is loaded and added as a new participant.
         */
        static class AddUserRunnable implements Runnable {
            final CallListener callListener;
            final String       userId;

            AddUserRunnable(CallListener listener, String id) {
                callListener = listener;
                userId = id;
            }

            @Override
            public void run() {
                callListener.activity.showInCallUi();
                if (callListener.activity.layoutManager.findLayout(userId) != null) {
                    // Incoming calls with sex 1 are checked in the accept handler instead, so this
                    // branch is limited to callType 2.
                    if (callListener.activity.sex == 1 && callListener.activity.callType == 2) {
                        Log.i("对方id", userId);
                        TimerTask task = new FetchMoneyTask(this);

                        Timer timer = new Timer();
                        timer.schedule(task, 1500);


                    }


                } else {


                    IMLoginManager.getInstance().getUserInfo(userId, new UserAddedCallback(this));

                }


            }

            /**
             * Runs on the Timer's thread. fetchMoney only enqueues an HTTP request, so calling it
             * from there needs no UI thread.
             */
            static class FetchMoneyTask extends TimerTask {
                final AddUserRunnable addUserRunnable;

                FetchMoneyTask(AddUserRunnable addUserRunnable) {
                    this.addUserRunnable = addUserRunnable;
                }

                @Override
                public void run() {
                    addUserRunnable.callListener.activity.fetchMoney(addUserRunnable.userId);
                }
            }

            /**
             * Adds the loaded user to callUserList and callUserMap and creates the user's layout,
             * which keeps both collections and layoutManager in step for later removal.
             */
            static class UserAddedCallback implements IMLoginManager.UserLoadCallback {
                final AddUserRunnable addUserRunnable;

                UserAddedCallback(AddUserRunnable addUserRunnable) {
                    this.addUserRunnable = addUserRunnable;
                }

                @Override
                public void onUserLoaded(UserModel user) {
                    addUserRunnable.callListener.activity.callUserList.add(user);
                    addUserRunnable.callListener.activity.callUserMap.put(user.userId, user);
                    addUserRunnable.callListener.activity.createUserLayout(user);
                }
            }
        }

        /**
         * Always recycles the layout for userId, even for unknown users. It removes the user from
         * the map and, if found, the same object from the list, without a toast.
         */
        static class RemoveUserRunnable implements Runnable {
            final CallListener callListener;
            final String       userId;

            RemoveUserRunnable(CallListener listener, String id) {
                callListener = listener;
                userId = id;
            }

            @Override
            public void run() {
                callListener.activity.layoutManager.recycleLayout(userId);
                UserModel kickedUser = callListener.activity.callUserMap.remove(userId);
                if (kickedUser != null) {
                    callListener.activity.callUserList.remove(kickedUser);
                }
            }
        }

        /**
         * Ignores users not in callUserMap. Otherwise it recycles the layout, removes the user
         * from both collections and toasts a rejection.
         */
        static class RejectUserRunnable implements Runnable {
            final CallListener callListener;
            final String       userId;

            RejectUserRunnable(CallListener listener, String id) {
                callListener = listener;
                userId = id;
            }

            @Override
            public void run() {
                if (callListener.activity.callUserMap.containsKey(userId)) {
                    callListener.activity.layoutManager.recycleLayout(userId);
                    UserModel rejectUser = callListener.activity.callUserMap.remove(userId);
                    if (rejectUser != null) {
                        callListener.activity.callUserList.remove(rejectUser);
                        ToastUtils.showShort(rejectUser.userName + "拒绝通话");
                    }
                }
            }
        }

        /**
         * Same removal as RejectUserRunnable, but with a no-response toast.
         */
        static class NoResponseRunnable implements Runnable {
            final CallListener callListener;
            final String       userId;

            NoResponseRunnable(CallListener listener, String id) {
                callListener = listener;
                userId = id;
            }

            @Override
            public void run() {
                if (callListener.activity.callUserMap.containsKey(userId)) {
                    callListener.activity.layoutManager.recycleLayout(userId);
                    UserModel noResponseUser = callListener.activity.callUserMap.remove(userId);
                    if (noResponseUser != null) {
                        callListener.activity.callUserList.remove(noResponseUser);
                        ToastUtils.showShort(noResponseUser.userName + "无响应");
                    }
                }
            }
        }
    }
}
