/*
 * Shows the user's balance and a grid of recharge options fetched from the server, then places an
 * order for the chosen option and opens Post_Money_Details with the order's number and amounts.
 * loadRechargeInfo fills moneyData and the list on the UI thread, the adapter's listener records a
 * tapped option in selectedRid, and the pay button passes that rid, or the first option's, to
 * submitRechargeOrder. Both requests carry the session token read from the "user" preferences in
 * onCreate, and both do nothing on a network failure or a reply whose code is not "1".
 */
package com.cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.adapter.PostMoneyAdapter;
import com.cs.entity.GetMoney;
import com.cs.entity.OrderSubmit;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

public class Post_Money extends AppCompatActivity {


    private RecyclerView goodsList;
    private PostMoneyAdapter rechargeAdapter;
    private TextView balanceText;
    private String token;
    private Button payButton;
    /**
     * Parsed recharge info; null until loadRechargeInfo gets a reply with code "1", and the pay
     * button does nothing while it is null.
     */
    private GetMoney moneyData;
    /**
     * rid of the last option tapped in the list; null until a tap, in which case the pay button
     * falls back to the first option.
     */
    private String selectedRid;


    /**
     * Sends {"rid": rid} as JSON with the session token header; on success the order details are
     * handed to Post_Money_Details.
     */
    private void submitRechargeOrder(String rid) {
        OkHttpClient client = new OkHttpClient();

        Map<String, Object> map = new HashMap<>(); // 申明Map
        Gson gson = new Gson();
        map.put("rid", rid);
        Log.i("rid",""+rid);
        String reqBody = gson.toJson(map);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(reqBody));

        final Request.Builder build = new Request.Builder()
                .url("https://api.app.example//rest/pub_v1_rechargeOrderSubmit")
                .addHeader("token",token)
                .post(requestBody);

        final Request request = build.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) {
                String str = null;
                try {
                    str = response.body().string();
                    final JSONObject json =  new JSONObject(str);
                    // Only code "1" opens the details screen; any other reply, or a parse error
                    // caught below, leaves this screen as it is.
                    if(json.get("code").toString().equals("1")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same Gson setup as loadRechargeInfo, with IntTypeAdapter
                                // registered for both int and Integer fields.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.registerTypeAdapter(int.class, new IntTypeAdapter());
                                gsonBuilder.registerTypeAdapter(Integer.class, new IntTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                OrderSubmit orderSubmit  = gson.fromJson(json.toString(), OrderSubmit.class);
                                Intent intent = new Intent();
                                intent.setClass(Post_Money.this, Post_Money_Details.class);
                                // All extras go in as strings: the order number as "id", payfee as
                                // "jbsum", goldnum as "goldnum", plus the fixed type "novip"; e.g.
                                // a payfee of 600 becomes "600".
                                String id = orderSubmit.getData().getOrderno();
                                int money = orderSubmit.getData().getPayfee();
                                int goldnum = orderSubmit.getData().getGoldnum();
                                intent.putExtra("id",id);
                                intent.putExtra("type","novip");
                                intent.putExtra("jbsum",String.valueOf(money));
                                intent.putExtra("goldnum",String.valueOf(goldnum));
                                Log.i("jbsum",""+money);
                                Log.i("goldnum",""+goldnum);
                                // Started from the UI thread, since the Runnable runs there; this
                                // screen stays in the back stack.
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initTitleBar() {
        // Title bar views are looked up inside the included title_bar layout, so this must run
        // after setContentView.
        View titleBar = findViewById(R.id.title_bar);
        TextView mTvTitle =  titleBar.findViewById(R.id.tv_title);
        TextView mTvMore =  titleBar.findViewById(R.id.tv_more);
        ImageView mBtnBack =  titleBar.findViewById(R.id.btn_back);
        mTvTitle.setText("充值");
        mTvMore.setVisibility(View.GONE);
        mTvMore.setText("充值");
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .navigationBarColor(R.color.white)

                .autoNavigationBarDarkModeEnable(true,0.2f)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)

                .navigationBarAlpha(0.1f)
                .init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        initTitleBar();
        goodsList = findViewById(R.id.goodsList); // RecyclerView
        balanceText = findViewById(R.id.balanceText); // 用户余额
        payButton = findViewById(R.id.payButton); // 支付按钮
        // "" when no token was saved; both requests send it as the header.
        token = getSharedPreferences("user", MODE_PRIVATE).getString("token", ""); // 用户token

        // 加载充值信息
        loadRechargeInfo();
        // 支付按钮点击事件
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no list item was tapped, the first entry's rid is used. This needs the
                // recharge info to have loaded, since moneyData is set only when that reply
                // arrives with code "1"; until then a tap does nothing.
                if(moneyData == null){
                    return;
                }
                if(selectedRid == null){
                    selectedRid = moneyData.getData().getList().get(0).getRid();
                }
                submitRechargeOrder(selectedRid);
            }
        });
    }


    /**
     * Posts an empty JSON object, "{}", with the session token header; the reply's code must be
     * "1" for anything to be shown.
     */
    private void loadRechargeInfo() {
        OkHttpClient client = new OkHttpClient();

        HashMap<String, Object> map = new HashMap<>(); // 申明Map

        Gson gson = new Gson();
        String reqBody = gson.toJson(map);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(reqBody));
        Request.Builder build = new Request.Builder()
                .url("https://api.app.example//rest/pub_v1_rechargeInit")
                .addHeader("token", token)
                .post(requestBody);
        final Request request = build.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                String str;
                try {
                    str = response.body().string();
                    final JSONObject json = new JSONObject(str);
                    if (json.get("code").toString().equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 配置GsonBuilder处理整型字段的策略
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.registerTypeAdapter(int.class, new IntTypeAdapter());
                                gsonBuilder.registerTypeAdapter(Integer.class, new IntTypeAdapter());
                                // 构建Gson实例
                                Gson gson = gsonBuilder.create();
                                // Set here on the UI thread, the same thread the pay button reads
                                // it on, so a tap sees either null or the full parsed data.
                                moneyData = gson.fromJson(json.toString(), GetMoney.class);

                                // Shows the usefee value of the reply as the balance.
                                balanceText.setText(String.valueOf(moneyData.getData().getUsefee()));
                                rechargeAdapter = new PostMoneyAdapter(Post_Money.this, moneyData.getData().getList());
                                goodsList.setLayoutManager(new LinearLayoutManager(Post_Money.this, LinearLayoutManager.HORIZONTAL, false));
                                int spanCount = 3; // 网格
                                int spacing = 14; // 间隙
                                boolean includeEdge = false;
                                // Three vertical columns with 14 pixels of spacing between items
                                // and none at the outer edges; this manager is the one left on the
                                // list.
                                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

                                // Added once per reply; loadRechargeInfo is called only from
                                // onCreate, so the decoration is not stacked.
                                goodsList.addItemDecoration(new SpaceItemDecoration(spanCount, spacing, includeEdge));
                                goodsList.setLayoutManager(layoutManager);
                                goodsList.setAdapter(rechargeAdapter);
                                // Each tap overwrites selectedRid, so the pay button uses the last
                                // option tapped.
                                rechargeAdapter.setOnRidClickListener(new PostMoneyAdapter.OnRidClickListener() {
                                    @Override
                                    public void onRidClick(String rid) {
                                        // 更新选中的RID
                                        selectedRid = rid;
                                    }
                                });
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
