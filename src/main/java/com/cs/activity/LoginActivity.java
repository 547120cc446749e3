/*
 * Starts two things on creation: a request for user cards, which fills the list when the server
 * answers code 1, and the terms dialog, which keeps appearing until the user agrees once. Agreeing
 * stores agree=1 in the user preferences; declining closes the screen. The phone button opens the
 * code-based sign-in screen.
 */
package com.cs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.cs.adapter.LoginAdapter;
import com.cs.dialog.AgreementDialog;
import com.cs.entity.GetLoginIndex;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The sign-in entrance: cards of users on the app, and the way to sign in by phone. The terms
 * are agreed to once, before anything else.
 */
public class LoginActivity extends AppCompatActivity {

    private RecyclerView userList;
    private Button phoneBtn;

    private void getIndex() {
        OkHttpClient client = new OkHttpClient();
        // The card request sends an empty JSON object and no token header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        Request request = new Request.Builder()
                .url("https://api.app.example//rest/pub_v1_loginIndex")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on OkHttp's thread; only the Gson mapping and the adapter update
                // move to the UI thread.
                String result = response.body().string();
                try {
                    final JSONObject json = new JSONObject(result);
                    // code is compared as text: 1 or "1" fills the list, and anything else leaves
                    // it empty.
                    if (json.get("code").toString().equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // IntTypeAdapter is registered for both int and Integer, so the
                                // numeric fields of GetLoginIndex go through it.
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                // json.toString() serialises the parsed object again for Gson.
                                GetLoginIndex index = gson.fromJson(json.toString(), GetLoginIndex.class);
                                userList.setAdapter(new LoginAdapter(LoginActivity.this, index.getData().getList()));
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Bad JSON is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAgreement() {
        final SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Any value other than "1", including no value, shows the dialog again on each start.
        if (preferences.getString("agree", "").equals("1")) {
            return;
        }
        new AgreementDialog.Builder(this)
                .setTitle("服务协议和隐私政策")
                .setAgreementText(this, "")
                .setButtons("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes synchronously, so the agreement is stored before onClick
                        // returns.
                        preferences.edit().putString("agree", "1").commit();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is stored on declining, so the next start asks again.
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        userList = findViewById(R.id.login_user_list);
        phoneBtn = findViewById(R.id.btn_phone_login);
        // The list needs a layout manager before the adapter's items can appear.
        userList.setLayoutManager(new LinearLayoutManager(this));
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Login_GetCode_Activity.class));
            }
        });
        // The cards are requested whether or not the terms have been agreed; the dialog appears
        // over the screen.
        getIndex();
        showAgreement();
    }
}
