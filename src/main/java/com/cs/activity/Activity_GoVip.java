/*
 * Shows the VIP membership screen. It posts the stored token to the VIP info endpoint and, on a
 * success code, fills in the status line, the three package rows, the avatar, the nickname and a
 * horizontal privilege list. Tapping a package row sets two flags and the radio buttons. The pay
 * button turns those flags into package index 0, 1 or 2 and posts that package id to create an
 * order, and a successful order reply opens the payment details screen. Replies arrive on OkHttp's
 * background thread, so each success path moves to the UI thread with runOnUiThread before it
 * touches views or the vip field that onClick later reads.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.adapter.VipZxAdapter;
import com.cs.entity.GetVipZx;
import com.cs.entity.VipOrderEntity;
import com.cs.utils.GlideRoundTransform;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.PublicUtils;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activity_GoVip extends AppCompatActivity implements View.OnClickListener {

    /**
     * Despite its type, this holds the status sentence: either the expiry line or the invitation
     * to join.
     */
    private TextView vipImage;
    private RelativeLayout monthLayout, quarterLayout, yearLayout;
    private RadioButton monthRadio, quarterRadio, yearRadio;
    private TextView monthTitle, quarterTitle, yearTitle;
    private TextView monthDesc, quarterDesc, yearDesc;
    private Button payButton;
    /**
     * Only month and quarter have flags. The year package is chosen whenever both are false, which
     * is also the starting state.
     */
    private boolean monthSelected = false, quarterSelected = false;

    private String token;
    /**
     * Last parsed VIP info reply. loadVipInfo sets it on the UI thread and the pay button reads it
     * to find a package id, so it stays null until the first successful load.
     */
    private GetVipZx vip;

    private RecyclerView vipList;
    private VipZxAdapter adapter;
    private TextView nickName;
    private ImageView userImage, imageVip;
    /**
     * Display label of the ordered package. It is kept as a field and set only inside
     * openOrderDetails.
     */
    private String packName;

    //根据订单跳转到支付详情页
    private void openOrderDetails(VipOrderEntity vipOrderEntity)
    {
        // Takes the order number, the price in yuan and the package id from the order reply and
        // forwards them to the payment details screen with type "vip".
        String id = vipOrderEntity.getData().getOrderno();
        String jbmoney = vipOrderEntity.getData().getPayfeeyuan();
        String vipPackageid = vipOrderEntity.getData().getPackid();

        // Package ids 1, 2 and 3 map to the month, quarter and year labels. The label is sent
        // under the extra key jbsum and the price under goldnum.
        if (vipPackageid.equals("1"))
        {
            packName = "月度会员";
        }else if (vipPackageid.equals("2"))
        {
            packName = "季度会员";
        }else  if (vipPackageid.equals("3"))
        {
            packName = "年度会员";
        }

        Intent in = new Intent();
        in.setClass(Activity_GoVip.this, Post_Money_Details.class);
        in.putExtra("id", id);
        in.putExtra("type", "vip");
        in.putExtra("jbsum", packName);//显示套餐的名称
        in.putExtra("goldnum", jbmoney);
        startActivity(in);
    }

    //创建vip资费订单
    private void createVipOrder(String id)
    {
        // Sends the chosen package id with the token header as the JSON body {"packid": id}. Only
        // a reply code of 1 leads to any further action.
        OkHttpClient httpClient = new OkHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("packid", id);

        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/order_v1_vipOpen");
        builder.addHeader("token", token);
        builder.post(body);

        Request request = builder.build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on OkHttp's worker thread. Only the parsing into the entity
                    // and the start of the next screen run on the UI thread.
                    final JSONObject json = new JSONObject(response.body().string());
                    Object code = json.get("code");

                    if (code.toString().equals("1"))
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String jsonStr = json.toString();
                                // The same IntTypeAdapter is registered for both int and Integer,
                                // so primitive and boxed fields go through one conversion.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();

                                VipOrderEntity vipOrderEntity = gson.fromJson(jsonStr, VipOrderEntity.class);

                                openOrderDetails(vipOrderEntity);

                            }
                        });
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    //调取接口
    private void loadVipInfo(String token)
    {
        // Posts an empty form that carries only the token header.
        OkHttpClient httpClient = new OkHttpClient();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        FormBody body = bodyBuilder.build();

        Request.Builder requestbuilder = new Request.Builder();
        requestbuilder.url("https://api.app.example//rest/order_v1_vip");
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
                final Response resp = response;
                // string() consumes the body, so it is read once here and the parsed JSONObject is
                // reused inside the runnable.
                String backstring = resp.body().string();

                try {
                    JSONObject json = new JSONObject(backstring);
                    Object code = json.get("code");
                    String jsonstring = code.toString();

                    // Every reply code is passed to the UI thread. Code 1 fills the screen and any
                    // other code shows a retry toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonstring.equals("1"))
                            {

                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();

                                vip = gson.fromJson(json.toString(), GetVipZx.class);

                                int isvip =  vip.getData().getIsvip();
                                int exptime = vip.getData().getExptime();

                                // 当前时间 / 1000 => 10位时间戳, vip当前时间小于到期时间时候才执行
                                if (isvip == 1 && System.currentTimeMillis() / 1000L < exptime) {

                                    // exptime is in seconds. With a clock of 5,000 ms the left
                                    // side is 5, so the member branch runs only when isvip is 1
                                    // and exptime is above 5. PublicUtils.timedate1 turns those
                                    // seconds into text for the status line.
                                    String timedate = PublicUtils.timedate1(String.valueOf(exptime));

                                    imageVip.setVisibility(View.VISIBLE);

                                    vipImage.setText("会员" + timedate + "过期");
                                    payButton.setText("续费VIP特权");


                                } else { //非vip

                                    // Reached both by non-members and by members whose exptime has
                                    // passed, so an expired member sees the join wording and the
                                    // open button.
                                    imageVip.setVisibility(View.GONE);
                                    vipImage.setText("开通VIP特权专享超值特权");
                                    payButton.setText("开通VIP特权");

                                }

                                String  name  =  vip.getData().getNickname();
                                // Packages are read by position: index 0 is the month row, 1 the
                                // quarter row and 2 the year row. onClick uses the same order, so
                                // the list needs at least three entries.
                                String monthtitle =   vip.getData().getVipPackage().get(0).getText();
                                String quartertitle =   vip.getData().getVipPackage().get(1).getText();
                                String yeartitle =   vip.getData().getVipPackage().get(2).getText();

                                String monthdesc =   vip.getData().getVipPackage().get(0).getDesc();
                                String quarterdesc =   vip.getData().getVipPackage().get(1).getDesc();
                                String yeardesc =   vip.getData().getVipPackage().get(2).getDesc();

                                monthTitle.setText(monthtitle);
                                quarterTitle.setText(quartertitle);
                                yearTitle.setText(yeartitle);

                                monthDesc.setText(monthdesc);
                                quarterDesc.setText(quarterdesc);
                                yearDesc.setText(yeardesc);

                                // headpic is treated as a path and appended to the media host
                                // prefix before Glide loads it with center crop and
                                // GlideRoundTransform(9).
                                String headImage =   vip.getData().getHeadpic();
                                nickName.setText(name);
                                RequestOptions options  = new RequestOptions().centerCrop().transform(new GlideRoundTransform(9));
                                Glide.with(Activity_GoVip.this).load("http://media.app.example/"+headImage).apply(options).into(userImage);

                                // A new adapter is built on each successful load, and loads happen
                                // on every onResume, so the privilege list is replaced each time
                                // rather than updated.
                                adapter = new VipZxAdapter(Activity_GoVip.this, vip.getData().getVipTequanArray());
                                vipList.setAdapter(adapter);

                            } else {
                                Toast toast = Toast.makeText(Activity_GoVip.this, "异常啦~退出后再试试", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        });

    }
    /**
     * Makes the status and navigation bars transparent and sets a white status bar color. It then
     * sets the title text in the included title layout and hides its right label. The back arrow
     * finishes the activity.
     */
    private void setTitle()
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

        titleText.setText("会员中心");
        titleRight.setVisibility(View.GONE);
        titleRight.setText("");
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_GoVip.this.finish();
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            // If both flags are false, including before any row has been tapped, the year package
            // at index 2 is ordered.
            case R.id.payButton:

                GetVipZx.DataBean.VipPackageBean bean;
                if (monthSelected)
                {
                    bean = vip.getData().getVipPackage().get(0);
                }else if (quarterSelected)
                {
                    bean = vip.getData().getVipPackage().get(1);
                }else {
                    bean = vip.getData().getVipPackage().get(2);
                }
                createVipOrder(bean.getId());
                break;
            // Each row tap sets both flags and all three radios together, so the checked radio
            // always matches the package the pay button will order.
            case R.id.monthLayout:
                monthSelected = true;
                quarterSelected = false;
                monthRadio.setChecked(true);
                quarterRadio.setChecked(false);
                yearRadio.setChecked(false);
                break;
            case R.id.quarterLayout:
                monthSelected = false;
                quarterSelected = true;
                monthRadio.setChecked(false);
                quarterRadio.setChecked(true);
                yearRadio.setChecked(false);
                break;
            // The id is the lowercase yearlayout, which matches the lookup in onCreate.
            case R.id.yearlayout:
                monthSelected = false;
                quarterSelected = false;
                monthRadio.setChecked(false);
                quarterRadio.setChecked(false);
                yearRadio.setChecked(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        // setTitle must run after setContentView because it looks up views in the inflated layout.
        setTitle();

        //头部用户vip标识

        vipImage = findViewById(R.id.vipImage);


        monthLayout = findViewById(R.id.monthLayout);
        quarterLayout = findViewById(R.id.quarterLayout);
        yearLayout = findViewById(R.id.yearlayout);
        monthRadio = findViewById(R.id.monthRadio);
        quarterRadio = findViewById(R.id.quarterRadio);
        yearRadio = findViewById(R.id.yearRadio);
        monthTitle = findViewById(R.id.monthTitle);
        quarterTitle = findViewById(R.id.quarterTitle);
        yearTitle = findViewById(R.id.yearTitle);
        monthDesc = findViewById(R.id.monthDesc);
        quarterDesc = findViewById(R.id.quarterDesc);
        yearDesc = findViewById(R.id.yearDesc);
        payButton = findViewById(R.id.payButton);

        monthLayout.setOnClickListener(this);
        quarterLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        // The activity itself listens to clicks on the three rows and the pay button, and onClick
        // tells them apart by view id.
        payButton.setOnClickListener(this);

        nickName = findViewById(R.id.txname);
        userImage = findViewById(R.id.imgavart0);
        vipList = findViewById(R.id.recyclerview);
        imageVip = findViewById(R.id.vip_btn_image);
        SharedPreferences sp = getSharedPreferences("user", 0);
        // If no token is stored, an empty string is used and still sent as the header.
        token = sp.getString("token", "");
        String isvip = sp.getString("isvip", "");
        long exptime = sp.getLong("exptime", (long) 0);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false);
        vipList.setLayoutManager(manager);
        // Android calls onResume right after onCreate, so a fresh start sends two info requests,
        // and whichever reply arrives last decides what is shown.
        loadVipInfo(token);


    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads on every return to the screen, so the status line updates after the user comes
        // back from the payment details screen.
        loadVipInfo(token);

    }

}
