/*
 * Lets the user choose how to pay for either a VIP order or a coin recharge, then fetches payment
 * parameters from the server and passes them on. The parameters go to the WeChat SDK, to the
 * Alipay PayHelper, or to a web page opened in Activity_WebGo. onCreate reads the order details
 * from the Intent extras and fills the labels. It also reads the token from the "user"
 * preferences, asks the server which payment methods are enabled, and wires the click handlers.
 * The row handlers write the shared payment field, and the pay button reads it. Every request is
 * sent with the token header. OkHttp runs each response callback on a background thread, so any UI
 * work is posted through runOnUiThread, and a body is acted on only when its code is "1". After an
 * Alipay VIP payment succeeds, payVip and then refreshUserInfo run in turn and write the new token
 * and VIP state back to the same preferences.
 */
package com.cs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.pay.alipay.PayHelper;

import com.cs.entity.AliPayEntity;
import com.cs.entity.GetSmsLogin;
import com.cs.entity.TypeStatteEntity;
import com.cs.entity.VipAliPayEntity;
import com.cs.entity.WxEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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

public class Post_Money_Details extends AppCompatActivity {
    private TextView titleText, priceText;
    private RadioButton alipayRadio, wechatRadio, zyfRadio;
    private ImageView iconView;
    private LinearLayout wechatLayout, alipayLayout, zyfLayout;
    private Button payButton;
    /**
     * payment starts as "wechat", so pressing pay without tapping a row takes the WeChat route.
     * Its three possible values, "wechat", "alipay" and "zyfWxH5Pay", are sent to the server
     * unchanged and also select the branch that handles the response.
     */
    private String orderId, payType, jbSum, goldNum, payment = "wechat";

    /**
     * Read once in onCreate and sent as the "token" header by every request here. refreshUserInfo
     * stores a new token in preferences but never assigns this field.
     */
    private String token;//支付需要token

    /**
     * Divider views that loadPayTypes hides together with the payment rows.
     */
    private View wechatLine, alipayLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_post_money_details);
        initTitleBar();
        Intent intent = getIntent();

        // Four extras drive the screen: id is the order number sent to the server, and type
        // chooses between the VIP path and the recharge path. What jbsum and goldnum display
        // depends on type, as the branches below show.
        orderId = intent.getStringExtra("id");
        payType = intent.getStringExtra("type");
        jbSum = intent.getStringExtra("jbsum");
        goldNum = intent.getStringExtra("goldnum");


        wechatLayout = findViewById(R.id.layout_wechatpay);
        alipayLayout = findViewById(R.id.layout_alipay);
        zyfLayout = findViewById(R.id.layout_zyfpay);

        titleText = findViewById(R.id.item_money_details);
        priceText = findViewById(R.id.item_price);
        payButton = findViewById(R.id.btn_post);
        alipayRadio = findViewById(R.id.rdbtn_alipay);
        wechatRadio = findViewById(R.id.rdbtn_wechat);
        iconView = findViewById(R.id.grade);
        zyfRadio = findViewById(R.id.rdbtn_zyf);
        wechatLine = findViewById(R.id.wechatpay_line);
        alipayLine = findViewById(R.id.alipay_line);


        // payType must be present, since equals is called on it here and again in the pay click
        // handler. For "vip", jbsum is the title and goldnum is the price in yuan. Otherwise, and
        // only when orderId is non-empty, goldnum is the coin count and jbsum is the price in
        // cents. If neither branch runs, the labels keep their layout text.
        if (payType.equals("vip")) {
            titleText.setText(jbSum);
            priceText.setText("¥ " + goldNum);
            iconView.setImageResource(R.drawable.jwy);

        } else if (orderId != null && !orderId.equals("")) {
            titleText.setText(goldNum + "金币");
            // jbsum is parsed as a number of cents. For example, "1990" gives 1990 / 100 = 19.9,
            // shown as "¥ 19.9". Text that is not numeric throws NumberFormatException.
            priceText.setText("¥ " + Double.valueOf(jbSum) / 100);
            iconView.setImageResource(R.drawable.balance_icon);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);

        // The token must be read before loadPayTypes, because that request puts this value in its
        // header.
        token = sharedPreferences.getString("token", "");

        long exptime = sharedPreferences.getLong("exptime", 0);


        // Fire-and-forget: the pay rows stay visible as laid out until this response hides the
        // disabled ones.
        loadPayTypes();

        // The branch is chosen by payType, and payment is read at click time. Whichever row was
        // tapped last decides the method. Repeated taps send repeated requests.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType.equals("vip")) {
                    payVipOrder(orderId, payment);
                } else {
                    payRecharge(orderId, payment);
                }


            }
        });


        // Each row click checks its own radio, clears the other two and sets payment. The three
        // radios are kept exclusive by hand here, and the other two rows follow the same pattern.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                wechatRadio.setChecked(true);
                alipayRadio.setChecked(false);
                zyfRadio.setChecked(false);
                payment = "wechat";

            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayRadio.setChecked(true);
                wechatRadio.setChecked(false);
                zyfRadio.setChecked(false);

                payment = "alipay";
            }
        });

        zyfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zyfRadio.setChecked(true);
                alipayRadio.setChecked(false);
                wechatRadio.setChecked(false);


                payment = "zyfWxH5Pay";
            }
        });

    }

    /**
     * Called only from payVipOrder after Alipay reports success. It posts {"orderno": orderNo} to
     * the VIP pay endpoint. When the response code is "1" it triggers refreshUserInfo so the
     * stored VIP state and token are updated.
     */
    private void payVip(final String orderNo) {
        final OkHttpClient client = new OkHttpClient();
        Map<String, String> resultMap = new HashMap<String, String>();
        Gson gson = new Gson();
        resultMap.put("orderno", orderNo);
        String reString = gson.toJson(resultMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(reString));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.payshop.example//rest/order_v1_vipPay");
        builder.addHeader("token", token);

        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            // Network failures are ignored: no message appears and nothing is retried.
            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // The body can be read only once. Text that is not JSON, or a body without
                    // "code", throws, and the catch below only prints the stack trace.
                    String entity = response.body().string();
                    JSONObject obj = new JSONObject(entity);
                    String code = obj.get("code").toString();
                    // code is compared as a string, so both a numeric 1 and the string "1" in the
                    // JSON pass this check.
                    if (code.equals("1")) {
                        Post_Money_Details.this.runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();

                                // 刷新用户信息
                                refreshUserInfo();

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Recharge payment: posts {"orderno", "payment"} and, on code "1", hands the returned data to
     * the SDK or page that matches the same payment string. No branch here updates the stored user
     * info.
     */
    private void payRecharge(final String orderNo, final String payment) {
        final OkHttpClient client = new OkHttpClient();
        Map<String, String> resultMap = new HashMap<String, String>();
        Gson gson = new Gson();
        resultMap.put("orderno", orderNo);
        resultMap.put("payment", payment);
        String reString = gson.toJson(resultMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(reString));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.payshop.example//rest/pub_v1_rechargePay");
        builder.addHeader("token", token);

        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String entity = response.body().string();
                    final JSONObject obj = new JSONObject(entity);
                    String code = obj.get("code").toString();
                    if (code.equals("1")) {
                        Post_Money_Details.this.runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                // The int and Integer adapters are registered so numeric fields in
                                // the response are read through IntTypeAdapter instead of Gson's
                                // default conversion.
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                // WeChat route: data.wechat carries the signed order fields, which
                                // are copied one to one into a PayReq and sent through the SDK
                                // after registering the app id. The payment result is not returned
                                // to this method.
                                if (payment.equals("wechat")) {
                                    WxEntity wxEntity = gson.fromJson(obj.toString(), WxEntity.class);

                                    WxEntity.DataBean.WechatBean wechatBean = wxEntity.getData().getWechat();
                                    IWXAPI wxapi = WXAPIFactory.createWXAPI(Post_Money_Details.this, wechatBean.getAppid());
                                    wxapi.registerApp(wechatBean.getAppid());
                                    // Only building and sending the PayReq is guarded here, and a
                                    // failure just logs the message under PAY_GET.
                                    try {
                                        PayReq request = new PayReq();
                                        request.appId = wechatBean.getAppid();
                                        request.partnerId = wechatBean.getPartnerid();
                                        request.prepayId = wechatBean.getPrepayid();
                                        request.packageValue = wechatBean.getPackageX();
                                        request.nonceStr = wechatBean.getNoncestr();
                                        request.timeStamp = wechatBean.getTimestamp();
                                        request.sign = wechatBean.getSign();
                                        wxapi.sendReq(request);
                                    } catch (Exception e) {
                                        Log.e("PAY_GET", "异常：" + e.getMessage());
                                    }
                                } else if (payment.equals("zyfWxH5Pay")) {
                                    AliPayEntity aliPayEntity = gson.fromJson(obj.toString(), AliPayEntity.class);
                                    String zyfWxH5Pay = aliPayEntity.getData().getZyfWxH5Pay();
                                    Intent intent = new Intent();
                                    intent.setClass(Post_Money_Details.this, Activity_WebGo.class);
                                    intent.putExtra("url", zyfWxH5Pay);
                                    startActivity(intent);
                                } else {
                                    // Every other payment value, which in practice is "alipay",
                                    // parses the data as AliPayEntity and passes data.alipay to
                                    // PayHelper.pay2.
                                    AliPayEntity aliPayEntity = gson.fromJson(obj.toString(), AliPayEntity.class);

                                    PayHelper helper = new PayHelper(Post_Money_Details.this);

                                    // On success the toast says the payment went through, with the
                                    // amount actually credited being what counts, and the screen
                                    // closes. On failure or cancel it only shows a toast, so the
                                    // user can pick again.
                                    helper.setPayListener(new PayHelper.PayListener() {
                                        @Override
                                        public void onPaySuccess() {
                                            Toast.makeText(Post_Money_Details.this, "支付成功,已实际到账为准", Toast.LENGTH_LONG).show();
                                            finish();
                                        }

                                        @Override
                                        public void onPayFailed() {
                                            Toast.makeText(Post_Money_Details.this, "支付已取消", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    helper.pay2(aliPayEntity.getData().getAlipay());
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * VIP payment works like payRecharge but uses the vipPayment endpoint and parses the response
     * as VipAliPayEntity. After an Alipay success it makes one more call, payVip, to settle the
     * VIP order.
     */
    private void payVipOrder(final String orderNo, final String payment) {
        final OkHttpClient client = new OkHttpClient();
        Map<String, String> resultMap = new HashMap<String, String>();
        Gson gson = new Gson();
        resultMap.put("orderno", orderNo);
        resultMap.put("payment", payment);
        String reString = gson.toJson(resultMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(reString));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.payshop.example//rest/order_v1_vipPayment");
        builder.addHeader("token", token);

        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String entity = response.body().string();
                    // final, so the Runnable posted to the UI thread can read the parsed response.
                    final JSONObject obj = new JSONObject(entity);
                    String code = obj.get("code").toString();
                    if (code.equals("1")) {
                        Post_Money_Details.this.runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                if (payment.equals("wechat")) {
                                    WxEntity wxEntity = gson.fromJson(obj.toString(), WxEntity.class);

                                    WxEntity.DataBean.WechatBean wechatBean = wxEntity.getData().getWechat();
                                    IWXAPI wxapi = WXAPIFactory.createWXAPI(Post_Money_Details.this, wechatBean.getAppid());
                                    wxapi.registerApp(wechatBean.getAppid());
                                    try {
                                        PayReq request = new PayReq();
                                        request.appId = wechatBean.getAppid();
                                        request.partnerId = wechatBean.getPartnerid();
                                        request.prepayId = wechatBean.getPrepayid();
                                        request.packageValue = wechatBean.getPackageX();
                                        request.nonceStr = wechatBean.getNoncestr();
                                        request.timeStamp = wechatBean.getTimestamp();
                                        request.sign = wechatBean.getSign();
                                        wxapi.sendReq(request);
                                    } catch (Exception e) {
                                        Log.e("PAY_GET", "异常：" + e.getMessage());
                                    }
                                } else if (payment.equals("zyfWxH5Pay")) {
                                    // For VIP the H5 link is read from VipAliPayEntity, which has
                                    // a different shape from the recharge response, so the entity
                                    // class must match the endpoint.
                                    VipAliPayEntity aliPayEntity = gson.fromJson(obj.toString(), VipAliPayEntity.class);
                                    String orderno = aliPayEntity.getData().getOrderno();
                                    String zyfWxH5Pay = aliPayEntity.getData().getZyfWxH5Pay();

                                    Intent intent = new Intent();
                                    intent.setClass(Post_Money_Details.this, Activity_WebGo.class);
                                    intent.putExtra("url", zyfWxH5Pay);
                                    startActivity(intent);

                                } else {
                                    VipAliPayEntity aliPayEntity = gson.fromJson(obj.toString(), VipAliPayEntity.class);
                                    // The order number passed to payVip comes from this response,
                                    // not from the orderId extra. It is final so the listener can
                                    // capture it.
                                    final String orderno = aliPayEntity.getData().getOrderno();

                                    PayHelper helper = new PayHelper(Post_Money_Details.this);

                                    helper.setPayListener(new PayHelper.PayListener() {
                                        @Override
                                        public void onPaySuccess() {
                                            Toast.makeText(Post_Money_Details.this, "支付成功", Toast.LENGTH_LONG).show();
                                            // payVip only enqueues its request, so finish runs at
                                            // once without waiting for the server's answer.
                                            payVip(orderno);
                                            finish();

                                        }

                                        @Override
                                        public void onPayFailed() {
                                            Toast.makeText(Post_Money_Details.this, "支付已取消", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    helper.pay2(aliPayEntity.getData().getAlipay());

                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sets up a white, immersive status bar and navigation bar and the shared title bar. The back
     * arrow closes the screen, and the right-hand text stays hidden.
     */
    private void initTitleBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .transparentBar()             //透明状态栏和导航栏
                .fitsSystemWindows(true)
                .navigationBarColor(R.color.white)  //导航栏颜色
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏颜色（导航栏图标和文字颜色）
                .statusBarColor(R.color.white)     //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和图标颜色
                .navigationBarAlpha(0.1f)  //导航栏透明度
                .init();

        // The title views are looked up inside the included layout, because text_content and
        // text_right belong to the include, not to the activity's own layout.
        View title = findViewById(R.id.include_titlebar);
        TextView content = title.findViewById(R.id.text_content);
        TextView text = title.findViewById(R.id.text_right);
        ImageView leftImg = title.findViewById(R.id.image_left);


        content.setText("选择支付方式");
        text.setVisibility(View.GONE);
        text.setText("充值");

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Posts an empty JSON object "{}" to ask which payment methods are enabled, then hides the row
     * of every method whose flag is 0. For example, data {wechat: 1, alipay: 0, zyfWxH5Pay: 1}
     * hides alipayLayout and alipayLine and keeps the other two rows visible.
     */
    private void loadPayTypes() {
        final OkHttpClient client = new OkHttpClient();
        HashMap hashMap = new HashMap();
        Gson gson = new Gson();
        // gson.toJson of an empty map gives "{}", so the body is an empty JSON object and not an
        // empty string.
        String s = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(s));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.payshop.example//rest/order_v1_payTypeState");
        builder.addHeader("token", token);
        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    final JSONObject obj = new JSONObject(string);
                    String code = obj.get("code").toString();
                    if (code.equals("1")) {
                        Post_Money_Details.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();

                                // The enabled flags are read as ints through IntTypeAdapter. A
                                // value of 0 means hidden, and any other value means shown.
                                TypeStatteEntity typeStatteEntity = gson.fromJson(obj.toString(), TypeStatteEntity.class);
                                // qqpay holds the wechat flag and drives wechatLayout. wxpay holds
                                // the alipay flag and drives alipayLayout.
                                int qqpay = typeStatteEntity.getData().getWechat();
                                int wxpay = typeStatteEntity.getData().getAlipay();
                                int zyfpay = typeStatteEntity.getData().getZyfWxH5Pay();
                                // A visible row has only its layout made visible again, and its
                                // divider is left as it is. The payment field is not touched, so
                                // it keeps whatever value it had.
                                if (qqpay == 0) {
                                    wechatLayout.setVisibility(View.GONE);
                                    wechatLine.setVisibility(View.GONE);
                                } else {
                                    wechatLayout.setVisibility(View.VISIBLE);
                                }
                                if (wxpay == 0) {
                                    alipayLayout.setVisibility(View.GONE);
                                    alipayLine.setVisibility(View.GONE);
                                } else {
                                    alipayLayout.setVisibility(View.VISIBLE);
                                }
                                // A zyf flag of 0 hides zyfLayout and also hides wechatLine, the
                                // same divider used for the WeChat row.
                                if (zyfpay == 0) {
                                    zyfLayout.setVisibility(View.GONE);
                                    wechatLine.setVisibility(View.GONE);
                                } else {
                                    zyfLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts "{}" to the refresh endpoint. On code "1" it stores the returned token, isvip and
     * exptime in the "user" preferences that onCreate reads.
     */
    private void refreshUserInfo() {
        final OkHttpClient client = new OkHttpClient();
        HashMap hashMap = new HashMap();

        Gson gson = new Gson();
        String s = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(s));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.payshop.example//rest/pub_v1_refresh");
        builder.addHeader("token", token);
        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    final JSONObject obj = new JSONObject(string);
                    String code = obj.get("code").toString();
                    if (code.equals("1")) {
                        Post_Money_Details.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                // GetSmsLogin has the token at the top level and isvip and exptime
                                // under data.
                                GetSmsLogin getSmsLogin = gson.fromJson(obj.toString(), GetSmsLogin.class);
                                // This local token shadows the field, so the value sent by later
                                // requests from this screen does not change.
                                String token = getSmsLogin.getToken();
                                // isvip is saved as a string, for example an int 1 becomes "1", so
                                // readers must use getString.
                                String isvip = String.valueOf(getSmsLogin.getData().getIsvip());
                                int exptime = getSmsLogin.getData().getExptime();
                                SharedPreferences.Editor loginSp = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                                loginSp.putString("token", token);
                                loginSp.putString("isvip", isvip);
                                // The int exptime is widened to long for putLong, which matches
                                // the getLong("exptime") read in onCreate.
                                loginSp.putLong("exptime", exptime);
                                // commit writes synchronously on the UI thread and its boolean
                                // result is not checked. Each stored key is overwritten on every
                                // successful refresh.
                                loginSp.commit();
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
