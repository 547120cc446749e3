/*
 * Lists the users the signed-in person has liked, with the same paged loading as the coin record
 * screen, plus two actions on each row. loadLikeList posts page and size and passes a
 * LikeListCallback with mode 0, 1 or 2. Its LikeListUiTask fills dataList, builds the adapter and
 * attaches a LikeItemClickHandler. That handler calls checkDetailAccess when a row is tapped and
 * changeLike when the like icon is tapped. prefs is kept as a field because the handler reads sex,
 * VIP flag and expiry from it, and UI changes from network replies go through runOnUiThread.
 */
package com.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.adapter.MyLikeAdapter;
import com.cs.dialog.VipPopupWindow;
import com.cs.entity.GetIndexEntity;
import com.cs.entity.GetLikeSubmit;
import com.cs.entity.IndexEntity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.Callback;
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

public class Activity_MyLike extends AppCompatActivity {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Starts empty so a refresh or load more after a failed first load still has a list to fill;
     * the first successful load replaces it with the server's list.
     */
    List<GetIndexEntity.DataBean.ListBean> dataList = new ArrayList<>();
    MyLikeAdapter adapter;
    /**
     * Page of the last request, counted from 1; load more raises it first and LikeListCallback
     * lowers it again on failure.
     */
    int currentPage = 1;
    private int pageSize = 10;
    private String token;
    /**
     * Kept after onCreate for LikeItemClickHandler, which reads the VIP and profile values from
     * it.
     */
    SharedPreferences prefs;

    /**
     * Posts a JSON body with page and size; LikeListCallback handles the reply off the main thread
     * and carries mode through to decide whether rows are replaced or appended.
     */
    private void loadLikeList(int page,int size,int mode){
        OkHttpClient client = new OkHttpClient();
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",size);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        //创建一个RequestBody(参数1：数据类型  参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(json));
        //创建一个请求对象
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/notice_v1_myLikeList");
        builder.addHeader("token",token);
        builder.post(requestBody);
        Request request = builder.build();
        //发送请求获取响应
        client.newCall(request).enqueue(new LikeListCallback(this,mode));
    }

    /**
     * Asks the server whether the user may open one more profile, then opens Details_Activity for
     * userId or the VIP popup. LikeItemClickHandler calls it when its local sex and VIP checks do
     * not allow direct access.
     */
    final void checkDetailAccess(String userId){
        OkHttpClient client = new OkHttpClient();
        // The body is an empty JSON object, {}; the request carries nothing of its own besides the
        // token header.
        Map<String,Object> map = new java.util.HashMap();
        Gson gson = new Gson();
        String json = gson.toJson(map);
        //创建一个RequestBody(参数1：数据类型  参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(json));
        //创建一个请求对象
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example/rest/user_v1_updateSeeDetailNum");
        builder.addHeader("token",token);
        builder.post(requestBody);
        Request request = builder.build();
        //发送请求获取响应
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on OkHttp's background thread before parsing; the screen changes in the
                // success and fallback branches are posted to the main thread.
                String data = response.body().string();
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.get("code").toString();
                    if(code.equals("1")){
                        //frees > 0 才允许进入
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Gson gson = new Gson();
                                        // The whole reply is parsed again into IndexEntity to read
                                        // see_detail_free_num; a count of 3 opens the profile,
                                        // while 0 or below shows the VIP popup instead.
                                        IndexEntity entity = gson.fromJson(object.toString(),IndexEntity.class);
                                        if(entity.getData().getSee_detail_free_num() > 0){
                                            Intent intent = new Intent(Activity_MyLike.this,Details_Activity.class);
                                            intent.putExtra("fuserid",userId);
                                            startActivity(intent);
                                        }else{
                                            Intent intent = new Intent();
                                            intent.setClass(Activity_MyLike.this, VipPopupWindow.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                        );
                    }else if(code.equals("-2")){
                        Intent intent = new Intent();
                        intent.setClass(Activity_MyLike.this, Login_GetCode_Activity.class);
                        startActivity(intent);
                    }else{
                        // Any other code, including unknown ones, counts as no access and shows
                        // the VIP popup.
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setClass(Activity_MyLike.this, VipPopupWindow.class);
                                        startActivity(intent);
                                    }
                                }
                        );
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    //点喜欢图标：已喜欢的取消，未喜欢的加上
    final void changeLike(final int position,String userId,int likeBtn){
        OkHttpClient client = new OkHttpClient();
        Map<String,Object> map = new HashMap<>();
        map.put("fuserid",userId);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        // likeBtn 1 means the row is liked now, so 1 calls likeCancel and any other value calls
        // likeSubmit.
        builder.url(likeBtn == 1 ? "https://api.app.example//rest/user_v1_likeCancel" : "https://api.app.example//rest/user_v1_likeSubmit");
        builder.addHeader("token",token);
        builder.post(requestBody);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Activity_MyLike.this, "网络异常~退出后再试试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                try {
                    JSONObject object = new JSONObject(data);
                    String code = object.get("code").toString();
                    // If the reply has no msg field, get throws JSONException and the reply is
                    // dropped with a printed stack trace.
                    String msg = object.get("msg").toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(code.equals("1")){
                                GetLikeSubmit entity = new Gson().fromJson(object.toString(),GetLikeSubmit.class);
                                // The row's like state is taken from the server's islike value
                                // rather than flipped locally, and only that row is redrawn.
                                dataList.get(position).setLikeBtn(entity.getData().getIslike());
                                adapter.notifyItemChanged(position);
                            }else{
                                // On any code other than 1 the server's msg is shown as is, and
                                // the row keeps its old state.
                                Toast.makeText(Activity_MyLike.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void initTitleBar(){
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // 初始化自定义标题栏
        View customTitleBar = findViewById(R.id.custom_title_bar);
        TextView titleText = customTitleBar.findViewById(R.id.title_text);
        TextView rightText = customTitleBar.findViewById(R.id.title_right_text);
        ImageView backButton = customTitleBar.findViewById(R.id.title_back);

        titleText.setText("我喜欢的");
        rightText.setVisibility(View.GONE);
        rightText.setText("");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);

        // 初始化 ImmersionBar
        initTitleBar();

        // No layout manager is set here; LikeListUiTask sets one when it builds the adapter.
        recyclerView = findViewById(R.id.like_recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = prefs.getString("token","");
        token = prefs.getString("token","");
        String username = prefs.getString("username","");

        // First load with mode 0; the adapter is created only when this reply succeeds.
        loadLikeList(currentPage,pageSize,0);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so the result replaces the rows.
                currentPage = 1;
                pageSize = 10;
                loadLikeList(currentPage,pageSize,1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before asking: from page 2 this requests page 3, and a
                // failed call returns currentPage to 2.
                currentPage++;
                loadLikeList(currentPage,pageSize,2);//加载下一页
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
