/*
 * Shows the user's wallet. On create and on every resume it posts the stored token to the money
 * endpoint, parses the reply on the UI thread, and fills the three balance labels and the
 * real-name prompt. The identity status from that reply is kept in a field, and later decides
 * where the withdraw button leads. Because that field starts at 0, a withdraw click before the
 * first successful reply does nothing. Other rows open list screens. Tapping the header reapplies
 * the white status-bar styling and writes a flag to the "user" preferences.
 */
package com.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.entity.GetMyQbEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class Activity_MyQb extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout jbMxLayout;
    private LinearLayout moneyListLayout;
    private LinearLayout jifenListLayout;
    private Button withdrawButton;
    /**
     * Set only when a reply with code "1" is parsed. The withdraw branch of onClick reads the
     * remaining RMB string from it.
     */
    private GetMyQbEntity entity;
    private String token;
    /**
     * Copied from the reply's isidcard value on each successful load, and read by onClick to pick
     * the withdraw target. The initial 0, or any value outside 1..4, makes the withdraw button do
     * nothing.
     */
    private int idCardStatus;
    private SharedPreferences prefs;
    private TextView realNameText;

    private ImageView idCardIcon;
    private TextView idCardText;
    private TextView usefeeText;
    private TextView cahawdText;
    private TextView useawdText;

    private View titleBar;
    private FrameLayout headerFrame;
    private View topView;
    private View midView;
    private TextView leftText;
    private TextView rightText;
    private View bottomView;

    /**
     * Posts an empty form with the token as a header. OkHttp delivers the reply on a background
     * thread, so every view update is posted through runOnUiThread, because views may only be
     * touched on the main thread. Code "1" refreshes the wallet, "-2" opens the code-login screen
     * and closes this one, and any other code shows a retry toast. A failed call or an unparseable
     * body leaves the screen as it was.
     */
    private void loadMoney(String token) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        Request request = builder
                .url("https://api.app.example//rest/order_v1_money")
                .addHeader("token",token)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept as a string. It is parsed
                // into a JSONObject here, and the same JSON is parsed again by Gson below.
                String str = response.body().string();

                try {
                    final JSONObject json = new JSONObject(str);
                    // Going through get(...).toString() makes the check work whether the server
                    // sends the code as a number or a string: both 1 and "1" become "1".
                    final String code = json.get("code").toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("1")) {
                                // IntTypeAdapter is registered for both the primitive and the
                                // boxed int, so every int field of GetMyQbEntity is read through
                                // it.
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                entity = gson.fromJson(json.toString() , GetMyQbEntity.class);

                                int usefee = entity.getData().getUsefee(); //剩余的剪币
                                String useawd = entity.getData().getUseawd(); //剩余人民币
                                String cahawd = entity.getData().getCahawd();   //累计激励金额
                                idCardStatus = entity.getData().getIsidcard();  //1已认证 2审核中 3被驳回 4未认证
                                // For statuses 1 to 3 a submission already exists, so the icon,
                                // the status text and the underlined real-name link are hidden.
                                // Status 4, or any other value, shows all three.
                                if(idCardStatus ==1||idCardStatus ==2||idCardStatus ==3){
                                    idCardIcon.setVisibility(View.GONE);
                                    idCardText.setVisibility(View.GONE);
                                    realNameText.setVisibility(View.GONE);
                                }else {
                                    idCardIcon.setVisibility(View.VISIBLE);
                                    idCardText.setVisibility(View.VISIBLE);
                                    realNameText.setVisibility(View.VISIBLE);
                                }

                                // For example, a usefee of 120 renders as "¥  120". The two string
                                // fields are shown exactly as the server sent them.
                                usefeeText.setText("¥  " + usefee);
                                useawdText.setText("¥  " + useawd);
                                cahawdText.setText("¥  " + cahawd);
                            }else if(code.equals("-2")){
                                Intent intent = new Intent();
                                intent.setClass(Activity_MyQb.this, Login_GetCode_Activity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Toast.makeText(Activity_MyQb.this, "异常啦~退出后再试试", Toast.LENGTH_SHORT).show();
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
     * Fills the shared title-bar include. The back arrow closes the screen, and the right text
     * becomes a visible recharge link that opens Post_Money. titleBar is stored in a field because
     * onCreate and the header click recolor it later. The tab_text_n background set here is
     * overwritten with white in onCreate.
     */
    private void initTitleBar(){
        titleBar = findViewById(R.id.title_main);
        TextView title = titleBar.findViewById(R.id.txt_title);
        TextView rightBtn = titleBar.findViewById(R.id.text_right);
        ImageView backBtn = titleBar.findViewById(R.id.imageView_back);
        title.setText("我的钱包");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("充值");
        titleBar.setBackgroundColor(getResources().getColor(R.color.tab_text_n));
        rightBtn.setTextColor(getResources().getColor(R.color.color_999999));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_MyQb.this, Post_Money.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch that launches a page sets intent and breaks to the single startActivity at
        // the end. Every path that has no intent returns first, so startActivity never receives
        // null.
        Intent intent = null;
        switch (v.getId()){
            case R.id.linear_jb_mx:
                intent = new Intent(Activity_MyQb.this, Activity_MyJbMxList.class);
                break;
            case R.id.linear_jb_sr:
                intent = new Intent(Activity_MyQb.this, Get_Money_List.class);
                break;
            case R.id.text_right_course:
                intent = new Intent(Activity_MyQb.this, Activity_SmRenZheng.class);
                break;

            case R.id.linear_jf_sr:
                intent = new Intent(Activity_MyQb.this, Get_SyJiFen_List.class);
                break;

            case R.id.btn_tx:
                // Only status 1 opens withdrawal, passing the remaining RMB string as the "useawd"
                // extra. Status 2 only shows a toast. Status 3 shows a toast and then, like status
                // 4, opens the real-name form.
                if (idCardStatus == 1){
                    intent = new Intent(Activity_MyQb.this, Activity_TiXian.class);
                    intent.putExtra("useawd",entity.getData().getUseawd());
                }else if(idCardStatus == 2){
                    Toast.makeText(this, "信息审核中,通过后方能提现", Toast.LENGTH_SHORT).show();
                    return;
                }else if(idCardStatus == 3){
                    Toast.makeText(this, "您的信息已被驳回请重新提交", Toast.LENGTH_SHORT).show();
                    intent = new Intent(Activity_MyQb.this, Activity_SmRenZheng.class);
                    entity.getData().getUseawd();
                }else if(idCardStatus == 4){
                    intent = new Intent(Activity_MyQb.this, Activity_SmRenZheng.class);
                    entity.getData().getUseawd();
                }else{
                    return;
                }
                break;

            case R.id.frame_header:
                // Repeats the styling applied in onCreate. It then stores istxindex="ok" with
                // commit(), which writes synchronously before returning.
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .transparentBar()
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.white)
                        .autoStatusBarDarkModeEnable(true,0.2f)
                        .init();
                titleBar.setBackgroundColor(getResources().getColor(R.color.white));
                headerFrame.setBackgroundColor(getResources().getColor(R.color.white));
                midView.setBackgroundColor(getResources().getColor(R.color.color_171717));
                bottomView.setBackgroundColor(getResources().getColor(R.color.color_171717));
                leftText.setTextColor(getResources().getColor(R.color.white));
                rightText.setTextColor(getResources().getColor(R.color.white));

                prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putString("istxindex", "ok");
                editor1.commit();


                return;
            default:
                return;
        }
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and the findViewById calls below, since they
        // all look up views inside it.
        setContentView(R.layout.my_qianbao);

        initTitleBar();
        // This view is both the real-name prompt that loadMoney shows or hides and a click target
        // that opens the real-name form.
        realNameText = findViewById(R.id.text_right_course);
        usefeeText = findViewById(R.id.text_usefee);
        cahawdText = findViewById(R.id.text_cahawd);
        useawdText = findViewById(R.id.text_useawd);
        jbMxLayout = findViewById(R.id.linear_jb_mx);
        moneyListLayout = findViewById(R.id.linear_jb_sr);
        jifenListLayout = findViewById(R.id.linear_jf_sr);
        idCardIcon = findViewById(R.id.img_id_card);
        idCardText = findViewById(R.id.text_id_card_status);
        headerFrame = findViewById(R.id.frame_header);
        midView = findViewById(R.id.view_header);
        topView = findViewById(R.id.view_header_top);
        leftText = findViewById(R.id.text_usefee_name);
        rightText = findViewById(R.id.text_usef);
        bottomView = findViewById(R.id.view_header_bottom);


        withdrawButton = findViewById(R.id.btn_tx);

        headerFrame.setOnClickListener(this);
        jbMxLayout.setOnClickListener(this);
        moneyListLayout.setOnClickListener(this);
        jifenListLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        realNameText.setOnClickListener(this);

        // setFlags replaces the whole paint flag set and so drops anti-aliasing, which is why the
        // next line turns it back on.
        realNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   // 加下划线
        realNameText.getPaint().setAntiAlias(true);// 抗锯齿

        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing token yields "", and that value is still sent as the token header.
        token = prefs.getString("token","");
        String istxindex = prefs.getString("istxindex", "");

        // White status bar with automatic dark icons. The header and title bar are painted white,
        // and the middle and bottom strips dark, to match.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        headerFrame.setBackgroundColor(getResources().getColor(R.color.white));


        midView.setBackgroundColor(getResources().getColor(R.color.color_171717));
        bottomView.setBackgroundColor(getResources().getColor(R.color.color_171717));
        leftText.setTextColor(getResources().getColor(R.color.white));
        rightText.setTextColor(getResources().getColor(R.color.white));

        // Android calls onResume right after onCreate, so a fresh start sends this request and a
        // second one from onResume.
        loadMoney(token);
    }


    @Override
    public void onResume() {
        super.onResume();
        loadMoney(token);
    }
}
