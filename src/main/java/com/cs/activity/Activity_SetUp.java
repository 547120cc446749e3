/*
 * Settings screen whose rows (video price, feedback, about, phone dial, user agreement, privacy,
 * logout) are all routed through one onClick. On create it reads token and sex from the "user"
 * preferences, hides the price row when sex is 1, shows the app version and requests the current
 * video price. A price picked in MoneyPickerDialog flows through priceListener into setVideoPrice,
 * which posts it and updates the label only when the server accepts it. Both requests hand their
 * result back to the main thread, and both treat code "-2" by opening the code-login screen and
 * closing this one.
 */
package com.cs.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.dialog.ConfirmDialog;
import com.cs.dialog.MoneyPickerDialog;
import com.cs.entity.SfMoney;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.PublicUtils;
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

public class Activity_SetUp extends AppCompatActivity implements  View.OnClickListener{

    private Button logoutButton;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout phoneLayout;
    private LinearLayout priceLayout;
    private LinearLayout userAgreementLayout;
    private LinearLayout privacyLayout;
    private LinearLayout versionLayout;
    private TextView priceText;
    private  TextView versionText;
    private View divider;

    /**
     * Read once in onCreate, and sent as the token header by both requests.
     */
    private String token;
    /**
     * Defaults to 0 when absent, and is only compared with 1 in onCreate.
     */
    private int sex;

    @Override
    public void onClick(View v) {
        // Rows that open a page set intent and break to the single startActivity. Dialog rows show
        // their dialog and return. linear_version has a listener but no case, so its click falls
        // to default and does nothing.
        Intent intent = null;
        Dialog dialog = null;
        switch (v.getId()){
            case R.id.linear_video_price:
                // The chosen price reaches setVideoPrice through priceListener, and cancelling
                // does nothing.
                MoneyPickerDialog.Builder builder = new MoneyPickerDialog.Builder(this, R.style.MyDialogStyleBottom);
                builder.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog = builder.create(this, priceListener);
                dialog.show();
                return;
            case R.id.linear_feedback:
                intent = new Intent(Activity_SetUp.this, Activity_Feedback.class);
                break;
            case R.id.linear_about:
                intent = new Intent(Activity_SetUp.this, Activity_AboutUs.class);
                break;
            case R.id.linear_phone:
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:0000-00000000"));
                break;

                case R.id.btn_logout:
                    // Confirming removes only the "login" key, so token and the other "user"
                    // values stay stored. Dismissing does nothing.
                    final ConfirmDialog.Builder builder1 = new ConfirmDialog.Builder(this);
                    builder1.setListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.remove("login");
                            editor.commit();

                            Intent intent = new Intent(Activity_SetUp.this, LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the task, so back cannot
                            // return to earlier screens. The two flags are separate bits, so
                            // adding them gives the same value as OR-ing them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog = builder1.create();
                    dialog.show();
                return;

            case R.id.click_user_xy:
                intent = new Intent();
                intent.setClass(Activity_SetUp.this, Activity_UserXy.class);
                // Both agreement rows open the same screen. url selects the page, and type is "1"
                // here and "2" for the privacy row.
                intent.putExtra("url", "https://api.app.example/yhxy.html");
                intent.putExtra("type", "1");
                break;

            case R.id.click_private:
                intent = new Intent();
                intent.setClass(Activity_SetUp.this, Activity_UserXy.class);
                intent.putExtra("url", "https://api.app.example/ysxy.html");
                intent.putExtra("type", "2");
                break;

            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Applies the same white status-bar styling as the other screens and hides the right-hand
     * button, leaving only the back arrow, which closes the screen.
     */
    private void initTitleBar(){
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        View titleBar = findViewById(R.id.title_main);
        TextView title = titleBar.findViewById(R.id.txt_title);
        TextView rightBtn = titleBar.findViewById(R.id.text_right);
        ImageView backBtn = titleBar.findViewById(R.id.imageView_back);
        title.setText("设置");

        rightBtn.setVisibility(View.GONE);
        rightBtn.setText("");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = prefs.getString("token", "");
        sex = prefs.getInt("sex", 0);

        String name = prefs.getString("username", "");
        logoutButton = findViewById(R.id.btn_logout);
        feedbackLayout = findViewById(R.id.linear_feedback);
        aboutLayout = findViewById(R.id.linear_about);
        phoneLayout = findViewById(R.id.linear_phone);
        priceLayout = findViewById(R.id.linear_video_price);
        userAgreementLayout = findViewById(R.id.click_user_xy);
        privacyLayout = findViewById(R.id.click_private);
        priceText = findViewById(R.id.text_video_price);
        divider = findViewById(R.id.view_divider) ;
        versionLayout = findViewById(R.id.linear_version);
        versionText = findViewById(R.id.text_version);

        logoutButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        // Only sex 1 hides the price row and its divider. Every other value, including the default
        // 0, leaves them visible.
        if (sex ==1 ){
            priceLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }

        String versionName = PublicUtils.getAppVersionName(this);
        versionText.setText(versionName);
        initTitleBar();
        // Runs after the views are found because its callback writes priceText.
        loadVideoPrice();
    }

    /**
     * Callback a price picker uses to return the chosen price as a string.
     */
    public interface OnPriceSetListener {
        void onPriceSet(String price);
    }

    private OnPriceSetListener priceListener = new OnPriceSetListener() {

        @Override
        public void onPriceSet(String price) {
            setVideoPrice(price);
        }
    };
    /**
     * Sends {"video_price": price} as JSON with the token header. price is final so the inner
     * runnable can use it. On code "1" the label shows the picked value, e.g. "30" becomes
     * "30币/分钟". Any other code leaves the previous label unchanged.
     */
    private void setVideoPrice(final String price){
        OkHttpClient okHttpClient = new OkHttpClient();
        Map map = new HashMap();
        map.put("video_price", price);
        String str = new Gson().toJson(map);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(str));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/user_v1_setVideoPrice")
                .addHeader("token",token)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) {
                String str1 = null;
                try {
                    str1 = response.body().string();
                    JSONObject json1 = new JSONObject(str1);
                    // As in the wallet screen, toString() makes numeric 1 and string "1" compare
                    // the same.
                    final String code = json1.get("code").toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("1")) {
                                priceText.setText(price + "币/分钟");
                            }
                            else if(code.equals("-2")){
                                Intent intent = new Intent();
                                intent.setClass(Activity_SetUp.this, Login_GetCode_Activity.class);
                                startActivity(intent);
                                finish();

                            }else {
                                Toast.makeText(Activity_SetUp.this, "网络链接异常,请重新设置收费加个", Toast.LENGTH_SHORT).show();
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
     * Posts "{}" (Gson's output for an empty map) with the token header. On code "1" it reads
     * video_price as an int through SfMoney and shows it with the per-minute suffix.
     */
    private void loadVideoPrice(){
        OkHttpClient okHttpClient = new OkHttpClient();
        Map map = new HashMap();
        String str = new Gson().toJson(map);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(str));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/user_v1_getSetInit")
                .addHeader("token",token)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) {
                String str1 = null;
                try {
                    str1 = response.body().string();
                    final JSONObject json = new JSONObject(str1);
                    final String code = json.get("code").toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("1")) {
                                // Same int adapters as the wallet screen, applied while parsing
                                // SfMoney.
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).
                                        registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                SfMoney sfMoney = gson.fromJson(json.toString(), SfMoney.class);
                                int price = sfMoney.getData().getVideo_price();
                                priceText.setText(price +"币/分钟");
                            }else if(code.equals("-2")){
                                Intent intent = new Intent();
                                intent.setClass(Activity_SetUp.this, Login_GetCode_Activity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Toast.makeText(Activity_SetUp.this, "网络链接异常", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
