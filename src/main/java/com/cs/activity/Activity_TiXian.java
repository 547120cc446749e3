/*
 * Lets the user withdraw points to a chosen payment account. onCreate reads the login token and
 * phone from the "user" preferences and the available amount from the "useawd" extra, then queues
 * two background requests: one for the money log and one for an image upload token. The user picks
 * a payment type, asks for an SMS code and picks one receipt image, which is uploaded with the
 * Qiniu UploadManager using that token; a successful upload sets uploadkey_ok and
 * isUpload_Success. The submit button checks the amount, name and code, and sends the withdrawal
 * only after an upload has succeeded. The OkHttp callbacks change views and fields only inside
 * runOnUiThread.
 */
package com.cs.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cs.entity.GetImgTokent;
import com.cs.entity.GetMoneyLog;
import com.cs.utils.CountDownTimerUtils;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.PublicUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.qcloud.tim.uikit.R;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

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

/**
 * One onClick serves every tappable view registered in onCreate and dispatches on the view id, so
 * a new button needs both a setOnClickListener(this) call and a case in the switch.
 */
public class Activity_TiXian  extends AppCompatActivity implements  View.OnClickListener{
    private ImageView uploadImage;
    private LinearLayout wechatLayout,alipayLayout;
    private RadioButton wechatRadio,alipayRadio;
    private EditText amountInput,nameInput,codeInput;
    private TextView pointsLabel,maxAmountButton,  phoneInput,getCodeButton;
    /**
     * paymentType starts as "wechat" in onCreate and is switched by the two payment rows; points
     * is the raw "useawd" extra string; token goes into the "token" header of the server calls;
     * imgToken authorises the image upload.
     */
    private String paymentType,points,phone,token,imgToken;
    private Button   submitButton;
    private ArrayList<AlbumFile> selectedMedia;
    private UploadManager uploadManager;
    private List<String> uploadKeys;
    private LoadingDialog loadingDialog ; // 等待提示
    /**
     * isUpload_Success and uploadkey_ok are written by the upload completion handler and read by
     * the submit branch, so submitting depends on the last upload's result.
     */
    private boolean isUpload_Success = false;
    private String  uploadkey_ok;
    /**
     * Posts {"mobile": mobile} as JSON without blocking; only a reply whose "code" is "1" shows a
     * toast, and a failed call or any other code shows nothing.
     */
    private void sendCode(String mobile){

        OkHttpClient client = new OkHttpClient();

        Map<String, String> reqparam = new HashMap<String,String>();
        reqparam.put("mobile",mobile);
        Gson gson = new Gson();
        String jsonparam = gson.toJson(reqparam);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body =RequestBody.create(mediaType, String.valueOf(jsonparam));

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/pub_sms");
        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call,  IOException e) {
            }

            @Override
            public void onResponse(Call call,  Response response) throws IOException {
                String result = response.body().string();
                System.out.print(result);
                try {
                    JSONObject json = new JSONObject(result);
                    // The code is compared as text, so a numeric 1 and a string "1" in the JSON
                    // both match; a reply without "code" throws JSONException, which the catch
                    // below logs.
                    String code = json.get("code").toString();
                    if(code.equals("1")){
                        // onResponse runs on an OkHttp worker thread, so the toast has to be
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Activity_TiXian.this, "获取验证码成功", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
    /**
     * Shows the loading dialog first, then submits the withdrawal with the token in a "token"
     * header. The dialog is closed when the reply or a network failure comes back.
     */
    private void submitWithdrawal(String payment,double cashfee, String realname, String code, String cashimg)
    {
        // Each call builds a new dialog and stores it in the field, so the close calls in the
        // callbacks act on the dialog of the latest submit.
        loadingDialog = new LoadingDialog(Activity_TiXian.this);
        loadingDialog.setLoadingText("加载中");
        loadingDialog.setInterceptBack(false);
        loadingDialog.withoutSuccessAnimation();
        loadingDialog.setSpeed(1);
        loadingDialog.show();
        OkHttpClient client = new OkHttpClient();

        // The map holds Objects so Gson writes cashfee as a JSON number (200 entered becomes
        // 200.0) and the other values as strings; cashimg is the uploaded image key.
        Map<String, Object> reqparam = new HashMap<String,Object>();
        reqparam.put("payment",payment);
        reqparam.put("cashfee",cashfee);
        reqparam.put("realname",realname);
        reqparam.put("code",code);
        reqparam.put("cashimg",cashimg);
        Gson gson = new Gson();
        String jsonparam = gson.toJson(reqparam);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body =RequestBody.create(mediaType, String.valueOf(jsonparam));

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/order_v1_awardCash");
        builder.addHeader("token", token);
        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call,  IOException e) {
                // A network failure only closes the dialog; the user stays on the form and can
                // submit again.
                runOnUiThread(new Runnable() {
                    public void run() {


                        try {

                            if (loadingDialog != null) {
                                loadingDialog.close();
                                loadingDialog.withoutSuccessAnimation();
                            }






                        }catch (Exception e) {
                            e.printStackTrace();

                        }



                    }
                });
            }

            @Override
            public void onResponse(Call call,  Response response) throws IOException {
                String result = response.body().string();

                Log.i("responseData",result);
                try {
                    final JSONObject json = new JSONObject(result);
                    // code is final so the Runnable can read it; the reply is parsed on the worker
                    // thread and only the UI changes run on the main thread.
                    final String code = json.get("code").toString();
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Code "1" closes the dialog, confirms and finishes the screen; any
                            // other code closes the dialog and shows the server's "msg" text.
                            if(code.equals("1")){
                                if (loadingDialog != null) {
                                    loadingDialog.close();
                                    loadingDialog.withoutSuccessAnimation();
                                }
                                Toast.makeText(Activity_TiXian.this, "提现成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                loadingDialog.close();
                                try {
                                    String message=  json.get("msg").toString();
                                    Toast.makeText(Activity_TiXian.this, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
    /**
     * Posts an empty form with the login token; when the reply code is "1" the upload token from
     * data.token is kept in imgToken and saved as "imgtoken" in the "user" preferences, where
     * onCreate reads it on the next launch.
     */
    private void getimgtoken(String token)
    {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/pub_upload");
        builder.addHeader("token", token);
        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call,  IOException e) {
            }

            @Override
            public void onResponse(Call call,  Response response) throws IOException {
                String result = response.body().string();
                System.out.print(result);
                try {
                    final JSONObject json = new JSONObject(result);
                    final String code = json.get("code").toString();
                    if(code.equals("1")){
                        runOnUiThread(new Runnable() {
                            public void run() {

                                // The already parsed JSONObject is turned back into text so Gson
                                // can map it onto the GetImgTokent entity.
                                GetImgTokent imgTokenEntity=new Gson().fromJson(json.toString(),GetImgTokent.class);
                                String imgtoken= imgTokenEntity.getData().getToken();
                                imgToken=imgtoken;
                                SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("imgtoken", imgtoken);
                                // commit writes the preference synchronously, here on the UI
                                // thread.
                                editor.commit();

                            }});

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
    /**
     * Posts an empty form with the login token and parses a reply with code "1" into GetMoneyLog;
     * any other code shows a toast asking the user to leave and try again.
     */
    private void getmoneylog(String token)
    {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/order_v1_moneyLog");
        builder.addHeader("token", token);
        builder.post(body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call,  IOException e) {

            }

            @Override
            public void onResponse(Call call,  Response response) throws IOException {
                String result = response.body().string();

                // The broad catch covers a body that is not JSON or has no "code"; exceptions
                // thrown later inside the Runnable are not caught here.
                try {
                    final JSONObject json = new JSONObject(result);
                    final String code = json.get("code").toString();
                    runOnUiThread(new Runnable() {
                        public void run() {

                            if(code.equals("1")){

                                // Gson treats int and Integer as separate types, so the adapter is
                                // registered for both to apply to primitive and boxed integer
                                // fields.
                                Gson gson=new GsonBuilder().registerTypeAdapter(Integer.TYPE, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                GetMoneyLog moneyLog= gson.fromJson(json.toString(),GetMoneyLog.class);

                            }else{

                                Toast.makeText(Activity_TiXian.this, "异常啦~退出后再试试", Toast.LENGTH_SHORT).show();
                            }



                        }
                    });

                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Sets up a transparent status bar with dark text chosen automatically, then titles the shared
     * toolbar, hides its menu text and lets the back arrow close the screen.
     */
    private void initTitleBar() {

        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .transparentBar()             //透明状态栏和导航栏
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色
                .init();

        View toolbar = findViewById(2131296994);
        TextView title = toolbar.findViewById(2131297099);
        TextView menu = toolbar.findViewById(2131297028);
        ImageView back = toolbar.findViewById(2131296561);
        title.setText("提现");
        menu.setVisibility(View.GONE);
        menu.setText("");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fills the amount with the full available points, or "0" when the extra was missing
            // or empty, and moves the cursor to the end; for example, points "350" puts "350" in
            // the field with the cursor at position 3.
            case R.id.btn_setmaxyue:
                String price=points;
                if(price==null||price.equals("")){
                    amountInput.setText("0");
                    amountInput.setSelection(amountInput.getText().toString().length());
                }else{
                    amountInput.setText(points);
                    amountInput.setSelection(points.length());
                }
                break;
            case R.id.btn_setcode:
                // The phone field starts with the stored phone but can be edited, so the typed
                // value is used.
                String phone=phoneInput.getText().toString();
                if(phone.equals("")){
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                }else{
                    // The button counts down for 60000 ms in 1000 ms steps, and this starts before
                    // the request, whatever its outcome.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(getCodeButton, 60000, 1000);
                    mCountDownTimerUtils.start();
                    sendCode(phone);
                }
                break;
            case R.id.btn_setwechat:
                // The two radio buttons sit in separate rows, so each row checks its own button
                // and clears the other by hand; paymentType is sent later as "payment".
                wechatRadio.setChecked(true);
                alipayRadio.setChecked(false);
                paymentType="wechat";

                break;
            case R.id.btn_setali:
                alipayRadio.setChecked(true);
                wechatRadio.setChecked(false);
                paymentType="alipay";

                break;
            case R.id.btn_upcode:
                // 打开相册选择收款码图片
                ImageMultipleWrapper album = Album.image(Activity_TiXian.this).multipleChoice();
                album.camera(true);
                album.columnCount(1);
                album.selectCount(1);
                album.widget(Widget.newLightBuilder(Activity_TiXian.this).build());
                album.onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // 监听选择的图片。
                        selectedMedia = result;
                        // Each picked file gets the key "postSkm_" plus 8 random characters; with
                        // one image allowed, this loop normally runs once.
                        for (int i=0;i<selectedMedia.size();i++){

                            String  randomString=  PublicUtils.getRandomString(8);
                            String up_key="postSkm_"+randomString;

                            uploadKeys.add(up_key);
                            Configuration config = new Configuration.Builder()
                                    .connectTimeout(20) // 链接超时
                                    .useHttps(true)               // 是否https上传域名
                                    .responseTimeout(100)         // 服务器响应超时
                                    .build();
                            uploadManager = new UploadManager(config, 3);
                            String path=selectedMedia.get(i).getPath();
                            // imgToken is the token cached from an earlier run until the
                            // getimgtoken reply replaces it, so an upload started before that
                            // reply uses the cached token.
                            uploadManager.put(path,up_key,imgToken,new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key,  ResponseInfo info, JSONObject response) {
                                            // The upload can finish after the screen is gone, and
                                            // Glide.with refuses a destroyed activity, so the
                                            // handler returns early.
                                            if (isDestroyed()) return;
                                            if (info.isOK()) {
                                                // The key of this upload becomes the cashimg value,
                                                // and the uploaded file is shown as the preview in
                                                // the same view that opens the album.
                                                uploadkey_ok=up_key;
                                                isUpload_Success=true;
                                                Glide.with(Activity_TiXian.this)
                                                        .load("http://img.app.example/"+up_key) //图片链接地址
                                                        .into(uploadImage); //需要设置到的ImageView


                                                Log.i("head",uploadkey_ok);
                                            } else {
                                                // A failed upload clears the flag, so an earlier
                                                // successful image no longer allows a submit.
                                                isUpload_Success=false;
                                                Log.i("qiniu", "Upload Fail");
                                            }
                                        }
                                    }, null
                            );


                        }


                    }
                });
                album.onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                });


                album.start();
                break;
            case R.id.btn_txsubmit:
                String amount=amountInput.getText().toString();
                // An empty amount, or one that is not a number (a lone "."), is treated as 0 and is
                // then rejected by the minimum below.
                double cashfee=0;
                try {
                    cashfee=TextUtils.isEmpty(amount)?0:Double.valueOf(amount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String realname=nameInput.getText().toString();
                String code=codeInput.getText().toString();


                // Checks run in this order and stop at the first failure: amount of at least 200,
                // real name, SMS code, then the uploaded image; for example, "199.5" is rejected
                // and "200" passes.
                if(cashfee<200){


                    Toast.makeText(Activity_TiXian.this, "每次提现金额至少200", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(realname)){
                    Toast.makeText(Activity_TiXian.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(code)){
                    Toast.makeText(Activity_TiXian.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else{
                    if(isUpload_Success){
                        // The selected payment type, the parsed amount and the key of the last
                        // successful upload go to the server.
                        submitWithdrawal(paymentType,cashfee,realname,code,uploadkey_ok);
                    }else {
                        Toast.makeText(Activity_TiXian.this, "请上传收款码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.edt_txname:
                // Tapping the name field moves the cursor to the end of its text.
                String name=nameInput.getText().toString();
                nameInput.setSelection(name.length());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        initTitleBar();

        // Until a payment row is tapped, the withdrawal is sent with "wechat".
        paymentType="wechat";
        pointsLabel = findViewById(R.id.lab_tixian_points);
        uploadImage = findViewById(R.id.btn_upcode);
        amountInput = findViewById(R.id.edt_tximoney);   //提现金额
        maxAmountButton = findViewById(R.id.btn_setmaxyue);
        phoneInput  = findViewById(R.id.edt_phone);  //手机号
        getCodeButton = findViewById(R.id.btn_setcode);
        codeInput = findViewById(R.id.edt_txcode); //验证码
        wechatRadio = findViewById(R.id.rbtn_txwechat);
        alipayRadio = findViewById(R.id.rbtn_txali);
        nameInput = findViewById(R.id.edt_txname);
        submitButton = findViewById(R.id.btn_txsubmit);
        wechatLayout = findViewById(R.id.btn_setwechat);
        alipayLayout = findViewById(R.id.btn_setali);
        maxAmountButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nameInput.setOnClickListener(this);
        uploadImage.setOnClickListener(this);

        // token and phone default to empty strings when nothing is stored.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
          token = sp.getString("token", "");
          phone = sp.getString("phone", "");

          // The list must exist before an album result arrives, because the upload loop adds each
          // key to it.
          uploadKeys=new ArrayList<String>();

        // A missing or empty "useawd" extra shows 0 available points, matching what the max button
        // fills in.
        points =getIntent().getStringExtra("useawd");
        if(points==null||points.equals("")){

            pointsLabel.setText("可提现积分:0");
        }else{
            pointsLabel.setText("可提现积分:"+points);
        }
        phoneInput.setText(phone);

        // Both requests run in the background; imgToken is read from preferences right after they
        // are queued, so it holds the stored value until the getimgtoken reply overwrites it.
        getmoneylog(token);
        getimgtoken(token);

        imgToken= sp.getString("imgtoken", "");



    }
}
