/*
 * Edits the user's declaration. The title bar's confirm text becomes a save button that posts the
 * edit box's text with the stored login token as a header. The screen closes when the server
 * answers code 1; otherwise the server's msg shows as a toast. Back closes without saving.
 */
package com.cs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的宣言: the declaration that profiles show, saved with user_v1_fullInfo.
 */
public class Activity_XuanYan extends AppCompatActivity {
    private EditText xuanyanEdit;
    /**
     * Read once in onCreate from the user preferences; it is an empty string if none was stored.
     */
    private String token;

    private void saveXuanYan(String xuanyan) {
        // A new client for each save; enqueue runs the request on OkHttp's background thread.
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("xuanyan", xuanyan);
        // Gson turns the map into {"xuanyan": text}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .url("https://api.app.example//rest/user_v1_fullInfo")
                .addHeader("token", token)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread, and only the UI work moves to
                // runOnUiThread.
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(str);
                            // code is compared as text, so a numeric 1 and the string "1" both
                            // mean success.
                            if (json.get("code").toString().equals("1")) {
                                finish();
                            } else {
                                Toast.makeText(Activity_XuanYan.this, json.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Unparsable JSON, or JSON without code or msg, is only logged, and
                            // the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanyan);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        View includeView = findViewById(R.id.titlebar);
        TextView tv = includeView.findViewById(R.id.tv_title);
        TextView confirmView = includeView.findViewById(R.id.hc_see);
        ImageView backView = includeView.findViewById(R.id.base_back);
        tv.setText("我的宣言");
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("保存");
        xuanyanEdit = findViewById(R.id.xuanyan_edit);
        token = getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request, even while an earlier one is still pending.
                saveXuanYan(xuanyanEdit.getText().toString());
            }
        });
    }
}
