/*
 * Runs the SMS sign-in screen. Tapping the code button starts a 60-second countdown on that button
 * and posts the phone number to pub_sms. Tapping the login button posts the phone number and code
 * to pub_smsLogin. Both requests go through post, which returns at once and calls back on a
 * background thread, so every visible effect is routed through runOnUiThread. A reply whose code
 * is "1" is parsed with Gson and saved to the "user" preferences before the next screen starts.
 */
package com.cs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.entity.GetSmsLogin;
import com.cs.utils.CountDownTimerUtils;
import com.cs.utils.IntTypeAdapter;
import com.cs.yiyun.MainActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sign-in by phone number and SMS code. A user with a profile goes on to the main screen, a new
 * one to registration.
 */
public class Login_GetCode_Activity extends AppCompatActivity {

    /**
     * Bound once in onCreate; the network callbacks use only the activity context and never these
     * views.
     */
    private EditText phoneEt, codeEt;
    private TextView getCodeBtn;
    private Button loginBtn;
    private ImageView backBtn;

    /**
     * Builds a new OkHttp client per call, serialises the map with Gson into a JSON object body,
     * appends name to the fixed REST base and enqueues the request. The method returns before any
     * reply, and callback later runs on an OkHttp worker thread.
     */
    private void post(String name, Map<String, String> map, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .url("https://api.app.example//rest/" + name)
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Callable from any thread: the toast is always created on the UI thread, which the network
     * callbacks depend on because they run on worker threads.
     */
    private void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Login_GetCode_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to text a code to phone. Nothing here touches the countdown the caller
     * started, so it keeps running whatever the outcome.
     */
    private void sendCode(String phone) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        post("pub_sms", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // The code is compared as text via get(...).toString(), so a numeric 1 and a
                    // string "1" both count as success; any other value shows the server's msg.
                    toast(json.get("code").toString().equals("1") ? "获取验证码成功" : json.get("msg").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends phone and code for verification. A code other than "1" shows msg and stops. On
     * success, parsing, saving and navigation all happen in one UI-thread task.
     */
    private void login(String phone, String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("code", code);
        post("pub_smsLogin", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Final so the Runnable below can reuse the parsed object; json.toString()
                    // hands it back to Gson as text.
                    final JSONObject json = new JSONObject(response.body().string());
                    if (!json.get("code").toString().equals("1")) {
                        toast(json.get("msg").toString());
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // IntTypeAdapter is registered for both the primitive and the boxed
                            // int, so every int field of GetSmsLogin goes through it.
                            Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                    .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                    .create();
                            GetSmsLogin login = gson.fromJson(json.toString(), GetSmsLogin.class);
                            GetSmsLogin.DataBean data = login.getData();
                            // Other screens read these keys. Types matter: isvip and cityid are
                            // stored as strings of the int, sex as an int and exptime as a long.
                            // The list fragment therefore compares isvip with "1" and reads
                            // exptime with getLong.
                            SharedPreferences.Editor user = getSharedPreferences("user", MODE_PRIVATE).edit();
                            user.putString("token", login.getToken());
                            user.putString("usersig", login.getImsign());
                            user.putString("userid", data.getUserid());
                            user.putString("phone", data.getMobile());
                            user.putString("username", data.getNickname());
                            user.putString("userimg", data.getHeadpic());
                            user.putInt("sex", data.getSex());
                            user.putString("cityid", String.valueOf(data.getCityid()));
                            user.putString("isvip", String.valueOf(data.getIsvip()));
                            user.putLong("exptime", data.getExptime());
                            Intent intent = new Intent();
                            // With isinfo 1, the "login" flag is also written and the main screen
                            // opens with NEW_TASK|CLEAR_TASK, removing every activity beneath it
                            // so back cannot return to sign-in. Any other isinfo opens the next
                            // registration step on the current task.
                            if (data.getIsinfo() == 1) { //资料已完善, 进入首页
                                user.putString("login", "tuer");
                                intent.setClass(Login_GetCode_Activity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            } else { //新用户, 去完善资料
                                intent.setClass(Login_GetCode_Activity.this, Login_GetSex_Activity.class);
                            }
                            // commit writes synchronously, so the token and profile are stored
                            // before the next screen is started.
                            user.commit();
                            startActivity(intent);
                            // Reached in both branches, so this screen always closes after a
                            // successful sign-in.
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_getcode);
        // Transparent status and navigation bars, a white status bar colour, and automatic dark
        // status-bar icons.
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        phoneEt = findViewById(R.id.et_phone);
        codeEt = findViewById(R.id.et_code);
        getCodeBtn = findViewById(R.id.btn_getcode);
        loginBtn = findViewById(R.id.btn_login);
        backBtn = findViewById(R.id.ac_login_getcode_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString();
                if (phone.equals("")) {
                    Toast.makeText(Login_GetCode_Activity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // A 60000 ms timer with 1000 ms ticks starts before the request is sent, so
                    // the button counts down even if the request fails. Only an empty number is
                    // rejected; its format is not checked.
                    new CountDownTimerUtils(getCodeBtn, 60000, 1000).start();
                    sendCode(phone);
                }
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString();
                String code = codeEt.getText().toString();
                // The phone number is checked before the code, and the request goes out only when
                // both are non-empty. Nothing is trimmed, so spaces count as input.
                if (phone.equals("")) {
                    Toast.makeText(Login_GetCode_Activity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (code.equals("")) {
                    Toast.makeText(Login_GetCode_Activity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone, code);
                }
            }
        });
    }
}
