/*
 * Matches by polling on the main thread's handler. A failed request, or an answer other than code
 * 1, schedules matchTask three seconds later. The first answer with code 1 builds a one-user list
 * from its data and opens the call screen for the type. Only one request is out at a time, because
 * the next one is scheduled only after the previous one answers.
 */
package com.cs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.belmeza.ui.TRTCAudioCallActivity;
import com.cs.entity.GetOther;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;
import com.ui.TRTCVideoCallActivity;
import com.ui.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Random matching: asks the server for a match (video_v1_getPipei) every few seconds until it names
 * a user, then calls that user, "type" "1" by voice and "0" by video, with "is_pipei". Leaving the
 * screen stops the waiting.
 */
public class Activity_YuYinPP extends AppCompatActivity {

    private TextView tipText;
    private String token;
    /**
     * The "type" extra must be present, since onCreate calls equals on it.
     */
    private String type;
    private String isPipei;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so matchTask runs on the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable matchTask = new Runnable() {
        @Override
        public void run() {
            getPipei();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyinpp);
        tipText = findViewById(R.id.tv_pipei_tip);
        findViewById(R.id.tv_pipei_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        token = getSharedPreferences("user", MODE_PRIVATE).getString("token", "");
        type = getIntent().getStringExtra("type");
        isPipei = getIntent().getStringExtra("is_pipei");
        tipText.setText(type.equals("1") ? "正在为你匹配语音通话..." : "正在为你匹配视频通话...");
        getPipei();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a retry that is still waiting.
        handler.removeCallbacks(matchTask);
    }

    private void getPipei() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .url("https://server.example//rest/video_v1_getPipei")
                .addHeader("token", token)
                .post(body)
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on OkHttp's thread; posting through the handler brings the retry
                // back to the main thread.
                handler.postDelayed(matchTask, 3000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that arrives after cancel is dropped, so no call starts.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            // Any code other than 1 means no match yet. The server's msg replaces
                            // the tip and polling goes on.
                            if (!json.get("code").toString().equals("1")) {
                                tipText.setText(json.get("msg").toString());
                                handler.postDelayed(matchTask, 3000); // 3秒后再匹配
                                return;
                            }
                        } catch (JSONException e) {
                            // An unparsable reply ends polling, and the screen keeps its last tip.
                            e.printStackTrace();
                            return;
                        }
                        // The same text is parsed again, this time into GetOther, to read the
                        // matched user's fields.
                        GetOther other = new Gson().fromJson(result, GetOther.class);
                        UserModel model = new UserModel();
                        model.userId = other.getData().getUserid();
                        model.userName = other.getData().getNickname();
                        // headpic is a path appended to the image host.
                        model.userAvatar = "http://img.app.example/" + other.getData().getHeadpic();
                        // The is_pipei extra passes through to the call unchanged.
                        model.isPipei = isPipei;
                        List<UserModel> list = new ArrayList<>();
                        list.add(model);
                        // Type "1" starts an outgoing voice call; any other value starts a video
                        // call.
                        if (type.equals("1")) {
                            TRTCAudioCallActivity.startOutgoingCall(Activity_YuYinPP.this, list);
                        } else {
                            TRTCVideoCallActivity.startCall(Activity_YuYinPP.this, list);
                        }
                        // The matching screen closes once the call screen has been started.
                        finish();
                    }
                });
            }
        });
    }
}
