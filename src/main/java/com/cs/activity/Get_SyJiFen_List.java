/*
 * Shows a paged, pull-to-refresh list of records loaded from a POST endpoint. Every load goes
 * through loadAwardLog with a mode: 0 for the first page in onCreate, 1 when a pull resets to page
 * 1, and 2 when a load-more asks for the next page. ResponseCallback and UiUpdateTask read the
 * mode and write straight into this activity's package-private list, adapter, view and page
 * fields, so those fields must stay visible within the package.
 */
package com.cs.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.adapter.MyJiFenListAdapter;
import com.cs.entity.GetMySyJfEntity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Get_SyJiFen_List extends AppCompatActivity {

    private String token;
    /**
     * Starts as an empty list so that refresh and load-more can fill it even if the first load
     * never created an adapter. A successful first load replaces it with the list from the
     * response.
     */
    List<GetMySyJfEntity.DataBean.ListBean> dataList ;
    MyJiFenListAdapter adapter ;
    RecyclerView recyclerView ;

    SmartRefreshLayout refreshLayout ;
    /**
     * Raised before a load-more request is sent; ResponseCallback lowers it again when that
     * request fails. So if page 3 fails, the next load-more asks for page 3 again.
     */
    int pageNum = 1 ;
    private int pageSize = 10 ;

    /**
     * The body is a JSON object such as {"page":2,"size":10}, and the stored token goes in a
     * header. The mode is not sent; it travels with the callback and decides how the response is
     * applied.
     */
    private void loadAwardLog(int page, int size, final int mode){

        OkHttpClient client = new OkHttpClient();
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",size);

        Gson gson = new Gson();
        String json = gson.toJson(map) ;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.service.example//rest/order_v1_awardLog");
        builder.addHeader("token", token);
        builder.post(body) ;
        Request request = builder.build();

        Call call = client.newCall(request);

        call.enqueue(new ResponseCallback(Get_SyJiFen_List.this, mode));
    }



    //初始化titleBar
    private void initTitleBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        View titleBar = findViewById(R.id.tv_titlebar);
        TextView txt_title = titleBar.findViewById(R.id.txt_title);
        TextView txt_bt = titleBar.findViewById(R.id.txt_bt);
        ImageView img_back = titleBar.findViewById(R.id.img_back);

        txt_title.setText("积分记录");
        txt_bt.setVisibility(View.GONE);
        txt_bt.setText("");
        // 设置返回按钮监听器
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_sy_ji_fen_list);

        initTitleBar();

        recyclerView = findViewById(R.id.mySyjfrecyclerView) ;

        refreshLayout = findViewById(R.id.smartrefreshlayout);

        dataList = new ArrayList<>() ;

        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing token is read as an empty string, which is still sent as the header value.
        this.token = sharedPreferences.getString("token", "");

        loadAwardLog(pageNum,pageSize,0);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A refresh starts over from page 1 with size 10, whatever load-more had reached.
                pageNum = 1 ;
                pageSize = 10 ;
                loadAwardLog(pageNum,pageSize,1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum += 1 ;
                loadAwardLog(pageNum,pageSize,2);
            }
        });
    }
}
