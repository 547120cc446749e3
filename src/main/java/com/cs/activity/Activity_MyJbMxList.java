/*
 * Shows the user's coin records ("金币记录") as a paged list. onCreate reads the saved token, sets a
 * vertical layout and asks for page 1, and the pull-to-refresh and load-more listeners then ask
 * for page 1 again or for the next page. loadMoneyLog posts page and size as JSON and hands the
 * reply to a MoneyLogCallback that carries a mode number: 0 for the first load, 1 for refresh and
 * 2 for load more. That callback and its UI task write back into currentPage, dataList, adapter
 * and refreshLayout on the main thread, so these fields are shared state.
 */
package com.cs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.adapter.MyMoneyListAdapter;
import com.cs.entity.GetMoneyLog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_MyJbMxList extends AppCompatActivity {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the rows the adapter shows; the first successful load swaps in the server's list, and
     * later loads change that list in place.
     */
    List<GetMoneyLog.DataBean.ListBean> dataList;
    MyMoneyListAdapter adapter;
    /**
     * Page of the last request, counted from 1; load more raises it before sending, and the
     * callback lowers it again if that request fails.
     */
    int currentPage = 1;
    private int pageSize = 10;
    private String token;
    /**
     * Sends a JSON body holding page and size without blocking; mode is passed through so the
     * reply can tell a first load, a refresh and a load more apart.
     */
    private void loadMoneyLog(int page,int size,int mode){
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
        builder.url("https://api.app.example//rest/order_v1_moneyLog");
        // The token read in onCreate goes in a header, so onCreate must run before any load.
        builder.addHeader("token",token);
        builder.post(requestBody);
        Request request = builder.build();
        //发送请求获取响应
        client.newCall(request).enqueue(new MoneyLogCallback(this,mode));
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

        titleText.setText("金币记录");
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
        setContentView(R.layout.activity_my_jbmx_list);

        // 初始化 ImmersionBar
        initTitleBar();

        dataList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        token = getSharedPreferences("user", Context.MODE_PRIVATE).getString("token","");

        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // First load with mode 0; its callback creates the adapter, which is why no adapter is set
        // here.
        loadMoneyLog(currentPage,pageSize,0);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over at page 1 so the reply replaces the list rather than adding
                // to it.
                currentPage = 1;
                pageSize = 10;
                loadMoneyLog(currentPage,pageSize,1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request: with page 2 loaded this asks for page 3, and
                // MoneyLogCallback sets it back to 2 if the call fails.
                currentPage++;
                loadMoneyLog(currentPage,pageSize,2);//加载下一页
            }
        });
    }
}
