/*
 * Lets the user pick a profession from a two-level list, saves it to the server and returns the
 * chosen name to the caller. onCreate sets up the title bar, reads the saved token and calls
 * loadProfessions. The response fills the left list with top-level entries and the right list with
 * the children of the first entry. Tapping a left entry rebuilds the right list. Tapping a child
 * records its id and name in shared fields and turns the confirm label blue. Confirm sends that id
 * through submitProfession, which on success finishes with RESULT_OK and the name.
 */
package com.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.adapter.PostLeftZyAdapter;
import com.cs.adapter.PostRightZyAdapter;
import com.cs.entity.GetZyList;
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

public class Post_UserZy_Activity extends AppCompatActivity {
    /**
     * The left list shows top-level entries. The right list shows the children of whichever left
     * entry was last tapped, so its adapter is replaced on every tap.
     */
    private RecyclerView leftList,rightList;
    private PostLeftZyAdapter leftAdapter;
    private PostRightZyAdapter rightAdapter;
    /**
     * Sent as the "token" header on both requests. It is read once in onCreate from the "user"
     * preferences and is an empty string if nothing was saved.
     */
    private String token;
    private SharedPreferences userPrefs;
    private TextView confirmView;
    /**
     * Set by the right adapter's child callback. Both stay null until a child is tapped. They are
     * not cleared when another left entry is tapped, so confirm submits the last child tapped
     * anywhere.
     */
    private String selectedProfessionId,selectedProfessionName;
    /**
     * Fetches the profession tree with a GET request carrying the token header, then builds both
     * lists from it. OkHttp callbacks arrive on a worker thread, so all view work is posted
     * through runOnUiThread.
     */
    private void loadProfessions(String token) {
        // 创建Http客户端实例
        OkHttpClient client = new OkHttpClient();
        // 创建http请求
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.service.example//rest/pub_v1_init"); // 设置请求地址
        builder.addHeader("token", token); // 设置请求参数(header)
        Request request = builder.build(); // build方法生成http请求
        // enqueue returns at once, so onCreate finishes and the lists stay empty until the
        // response arrives.
        client.newCall(request).enqueue(new Callback() {
            // Nothing happens on a network failure: the lists stay empty and no message is shown.
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时的回调
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 请求成功时的回调
                try {
                    // The body is read and parsed here, on the callback thread, because string()
                    // blocks on the network. A body that is not JSON throws and lands in the outer
                    // catch.
                    JSONObject json = new JSONObject(response.body().string());
                    // The code is compared as text, so a numeric 1 and the string "1" both count
                    // as success.
                    String code = json.get("code").toString(); // 检查返回码
                    Post_UserZy_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any other code shows the server's "msg" text instead. If "msg"
                                // is missing, get throws into the inner catch and nothing is
                                // shown.
                                if (code.equals("1")){
                                    Gson gson = new Gson();
                                    // Re-serializes the already parsed object so that Gson can map
                                    // the whole response onto GetZyList.
                                    GetZyList list = gson.fromJson(json.toString(), GetZyList.class);
                                    leftAdapter = new PostLeftZyAdapter(Post_UserZy_Activity.this,list.getData().getProfession());
                                    leftList.setLayoutManager(new LinearLayoutManager(Post_UserZy_Activity.this, LinearLayoutManager.VERTICAL, false));
                                    leftList.setAdapter(leftAdapter);
                                     // The right list starts with the children of the first entry.
                                     // If the profession list is empty, get(0) throws into the
                                     // catch below, leaving the left list empty and neither
                                     // listener attached.
                                     rightAdapter = new PostRightZyAdapter(Post_UserZy_Activity.this,list.getData().getProfession().get(0).getChild());
                                    rightList.setLayoutManager(new LinearLayoutManager(Post_UserZy_Activity.this, LinearLayoutManager.VERTICAL, false));
                                    rightList.setAdapter(rightAdapter);
                                    // The child id arrives as an int and is stored as text, which
                                    // submitProfession sends unchanged.
                                    rightAdapter.setOnChildSelectedListener(new PostRightZyAdapter.OnChildSelectedListener() {
                                        @Override
                                        public void onChildSelected(int id, String name) {
                                            selectedProfessionName=name;
                                            selectedProfessionId= String.valueOf(id);
                                            // The blue color is the only visual sign that a
                                            // selection exists. The confirm label stays clickable
                                            // either way.
                                            confirmView.setTextColor(getResources().getColor(R.color.bottombar_blue));
                                        }
                                    });
                                    // Example: tapping the third left row passes position 2, so
                                    // the right list is rebuilt from entry 2's children. The child
                                    // listener must be attached again because the new adapter
                                    // replaces the one that held it.
                                    leftAdapter.setOnPositionClickListener(new PostLeftZyAdapter.OnPositionClickListener() {
                                        @Override
                                        public void onPositionClick(int position) {
                                            rightAdapter = new PostRightZyAdapter(Post_UserZy_Activity.this,list.getData().getProfession().get(position).getChild());
                                            rightList.setLayoutManager(new LinearLayoutManager(Post_UserZy_Activity.this, LinearLayoutManager.VERTICAL, false));
                                            rightList.setAdapter(rightAdapter);
                                            rightAdapter.setOnChildSelectedListener(new PostRightZyAdapter.OnChildSelectedListener() {
                                                @Override
                                                public void onChildSelected(int id, String name) {
                                                    selectedProfessionName=name;
                                                    selectedProfessionId= String.valueOf(id);
                                                    confirmView.setTextColor(getResources().getColor(R.color.bottombar_blue));
                                                }
                                            });
                                        }
                                    });

                                }else{
                                    // 显示错误信息
                                    String message = json.get("msg").toString();
                                    Toast.makeText(Post_UserZy_Activity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e){e.printStackTrace();}
                        }
                    });
                } catch (Exception e) {
                    // Reading or parsing failures are only logged, and the screen stays as it is.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts the id as JSON with the token header. professionName is not sent; it is only handed
     * back to the caller on success. If no child was chosen, zy is still null here.
     */
    private void submitProfession(String zy,String professionName) {
        // 创建Http客户端实例
        OkHttpClient client = new OkHttpClient();
        // 设置请求传送的数据
        Map<String, Object> postData = new HashMap<>();
        Gson gson = new Gson() ;
        // zy is a String, so Gson writes the id in quotes: id 12 goes out as
        // {"professionid":"12"}.
        postData.put("professionid", zy);
        String jsonString = gson.toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(jsonString));
        // 创建http请求
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.service.example//rest/user_v1_fullInfo"); // 设置请求地址
        builder.addHeader("token", token); // 设置请求参数(header)
        builder.post(body);
        Request request = builder.build(); // build方法生成http请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时的回调
            }
            @Override
            public void onResponse(Call call, Response response) {
                // 请求成功时的回调
                try {
                    // The body text is read here on the callback thread because string() does
                    // blocking I/O. Parsing then happens on the UI thread.
                    final String body = response.body().string();
                    Post_UserZy_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(body);
                                String code = json.get("code").toString(); // 检查返回码
                                // On code "1" the caller receives RESULT_OK with a Bundle under
                                // extra "data" that holds the name under "data1". finish closes
                                // this screen so that the caller's result handling runs.
                                if (code.equals("1")){
                                    Intent intent = new Intent();
                                    // 通过Bundle传递多个数据变量
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data1",professionName);
                                    // 将Bundle对象 放入 intent中；
                                    intent.putExtra("data",bundle);
                                    // 设定返回码和返回信息
                                    setResult(RESULT_OK, intent);
                                    //结束当前的activity的生命周期
                                    finish();
                                }else{
                                    // 显示错误信息
                                    String message = json.get("msg").toString();
                                    // On any other code the screen stays open, so the user can
                                    // pick again and retry.
                                    Toast.makeText(Post_UserZy_Activity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e){e.printStackTrace();}
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_user_zy);
        View includeView = findViewById(R.id.titlebar);
        TextView tv = includeView.findViewById(R.id.tv_title);
        // The shared title bar's hc_see view serves as the confirm button here and is shown and
        // labeled just below.
        confirmView =includeView.findViewById(R.id.hc_see);
        ImageView backView =includeView.findViewById(R.id.base_back);
        tv.setText("职业");
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("确定");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submits whatever the child callback last stored; both values are null if nothing
                // was picked.
                submitProfession(selectedProfessionId,selectedProfessionName);
            }
        });
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        leftList = findViewById(R.id.rv_post_list_left);
        rightList = findViewById(R.id.rv_post_list_right);
        // This must run before loadProfessions, because the token read here goes into its request
        // header.
        userPrefs = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        token = userPrefs.getString("token", "");
        loadProfessions(token);

    }
}
