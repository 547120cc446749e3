/*
 * Shows a vertical list of users from the dashan list endpoint with every listed user selected by
 * default, and sends a gift to the selected ids when the send button is pressed. The adapter
 * reports selection changes through OnLikeClickListener, which replaces selectedUserIds with the
 * adapter's list. The reshuffle button clears the selection and fetches the list again. Both
 * requests run on OkHttp's background thread and switch to the UI thread before touching views. A
 * reply code of -2 sends the user to the login code screen and closes this one.
 */
package com.cs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.adapter.DaShanAdapter;
import com.cs.entity.GetIndexEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ListLiWu extends AppCompatActivity implements View.OnClickListener {

    private String token;
    private RecyclerView listView;
    private DaShanAdapter adapter;
    private GetIndexEntity indexInfo;
    /**
     * Ids sent by the send button. getDashanList fills it, and the adapter's list replaces it on
     * each selection change.
     */
    private List<String> selectedUserIds;
    private Button btnDs;
    private TextView reshuffleButton;
    private SharedPreferences sp ;

    //获取一键搭讪列表
    private void getDashanList(String token) {
        // Posts an empty form with only the token header and parses the reply on the UI thread.
        OkHttpClient httpClient = new OkHttpClient();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        FormBody body = bodyBuilder.build();

        Request.Builder requestbuilder = new Request.Builder();
        requestbuilder.url("https://api.app.example//rest/gift_v1_getDashanList");
        requestbuilder.addHeader("token", token);
        requestbuilder.post(body);

        Request request = requestbuilder.build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String backstring = response.body().string();

                try {
                    final JSONObject json = new JSONObject(backstring);
                    Object code = json.get("code");
                    String codeString = code.toString();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (codeString.equals("1")) {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();

                                // After parsing, every user id is appended rather than assigned.
                                // selectedUserIds must therefore be cleared before a reload, as
                                // the reshuffle button does, or ids would appear twice.
                                indexInfo = gson.fromJson(json.toString(), GetIndexEntity.class);

                                //默认添加进去
                                for (int i = 0; i < indexInfo.getData().getList().size(); i++) {
                                    selectedUserIds.add(indexInfo.getData().getList().get(i).getUserid());
                                }

                                // Each load builds a new adapter and attaches the selection
                                // listener to it afterwards.
                                adapter = new DaShanAdapter(Activity_ListLiWu.this, indexInfo.getData().getList());
                                listView.setAdapter(adapter);
                                adapter.setOnLikeClickListener(new DaShanAdapter.OnLikeClickListener() {
                                    @Override
                                    public void onLike(String userId, ArrayList<String> selectArr, int position) {
                                        //最新集合传过来
                                        Log.i("listliwu",selectArr.toString());
                                        // The adapter passes its whole current selection, so the
                                        // field takes that list instead of toggling a single id.
                                        // The non-null payload makes notifyItemChanged rebind only
                                        // that row, as a partial update.
                                        selectedUserIds = selectArr;
                                        adapter.notifyItemChanged(position, "test");
                                    }
                                });

                            } else if (codeString.equals("-2"))
                            {
                                // Code -2 opens the login code screen and finishes this activity.
                                // Any other code is silently ignored here.
                                Intent intent = new Intent();
                                intent.setClass(Activity_ListLiWu.this, Login_GetCode_Activity.class);
                                startActivity(intent);
                                Activity_ListLiWu.this.finish();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //一键搭讪送礼物
    private void sendLove(List<String> list)
    {
        // Posts the ids with the token header as one JSON list under a single key, {"fuserid":
        // [...]}.
        OkHttpClient httpClient = new OkHttpClient();
        Map<String, List<String>> params = new HashMap<>();
        params.put("fuserid", list);

        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/gift_v1_sendAixin");
        builder.addHeader("token", token);
        builder.post(body);

        Request request = builder.build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String backstring = response.body().string();

                try {
                    final JSONObject json = new JSONObject(backstring);
                    Object code = json.get("code");
                    final String codeString = code.toString();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Code 1 shows a success toast, -2 goes to the login code screen, and
                            // any other code shows the server's msg text.
                            if (codeString.equals("1")) {

                                Toast.makeText(Activity_ListLiWu.this, "搭讪成功", Toast.LENGTH_SHORT).show();

                            } else if (codeString.equals("-2"))
                            {
                                Intent intent = new Intent();
                                intent.setClass(Activity_ListLiWu.this, Login_GetCode_Activity.class);
                                startActivity(intent);
                                Activity_ListLiWu.this.finish();
                            } else {
                                try {
                                    // If the reply has no msg field, the JSONException is only
                                    // logged and no toast appears.
                                    String message =    json.get("msg").toString();
                                    Toast.makeText(Activity_ListLiWu.this, message, Toast.LENGTH_SHORT).show();
                                }catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sets the same transparent bar style as the VIP screen, titles the page and hides the right
     * label. The back arrow finishes the activity.
     */
    private  void setTitle()
    {
        //顶部标题与右侧按钮处理

        ImmersionBar.with(this)
                .transparentStatusBar() // 透明状态栏，不写默认透明色
                .transparentBar() //透明状态栏和导航栏，不写默认透明色
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        View mTitle = findViewById(R.id.include_title);
        TextView titleText = mTitle.findViewById(R.id.tv_title);
        TextView titleRight = mTitle.findViewById(R.id.tv_right);
        ImageView ivTitleBack = mTitle.findViewById(R.id.iv_title_back);

        titleText.setText("一键搭讪");
        titleRight.setVisibility(View.GONE);
        titleRight.setText("");
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_ListLiWu.this.finish();
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_go_vip1:
                break;
            case R.id.btn_go_ds:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indexds);

        setTitle();
        // The list is created before getDashanList runs, so the reply handler has a list to append
        // to.
        selectedUserIds = new ArrayList<>();
        listView = findViewById(R.id.rv_index_list);
        reshuffleButton = findViewById(R.id.btn_go_vip1);
        btnDs = findViewById(R.id.btn_go_ds);

        // Reads the same "user" preferences file as the VIP screen. A missing token becomes an
        // empty string.
        sp = getSharedPreferences("user", MODE_PRIVATE);
        token = sp.getString("token", "");

        //纵向列表显示
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        listView.setLayoutManager(manager);
        // The first load preselects every returned user, so pressing send at once gifts all of
        // them.
        getDashanList(token);

        btnDs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //一键搭讪

                if (selectedUserIds == null || selectedUserIds.size() <= 0)
                {
                    // A null or empty selection only shows a toast, and no request is sent.
                    Toast.makeText(Activity_ListLiWu.this,  "请至少勾选一位心动女神~", Toast.LENGTH_SHORT).show();
                }else {
                    Log.i("getlist", selectedUserIds.toString());
                    // Sends the list object itself, which may be the adapter's list after any
                    // selection change.
                    sendLove(selectedUserIds);
                }
            }
        });

        reshuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新洗牌
                selectedUserIds.clear();
                // Clearing first ensures that getDashanList's appends hold only the new list's
                // ids.
                getDashanList(token);
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


}
