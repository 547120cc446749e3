/*
 * Final sign-up step: uploads an avatar, then submits the collected profile and logs the user into
 * the messaging and call SDKs. onCreate loads the token, ids and profile values saved by earlier
 * steps and starts an async request for an upload token, which is cached under "imgtoken". Tapping
 * the avatar opens SelectPicPopupWindow. Its result triggers an upload keyed by a random string,
 * and success stores that key as "setToken" and sets uploaded. The next button then runs loginIm
 * and fillInfo together, and a successful fillInfo saves the session token and opens MainActivity
 * as a new task.
 */
package com.cs.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cs.entity.GetImgTokent;
import com.cs.entity.GetUserInfo;
import com.cs.utils.PublicUtils;
import com.cs.utils.SelectPicPopupWindow;
import com.cs.yiyun.MainActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.ui.IMLoginManager;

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

import org.json.JSONException;
import org.json.JSONObject;

public class Login_GetUserImg_Activity extends AppCompatActivity {

    private TextView tv_shangchuancg, tv_xieyi, tv_zcxy;
    private CircleImageView nav_head;
    private ImageView backBtn, nextBtn, imgBtn, oveBtn;
    private LinearLayout getimg;
    /**
     * Values loaded in onCreate from the "user" preferences, each defaulting to an empty string if
     * missing. sex is the stored int turned into text, so an unchosen sex becomes "0".
     */
    private String token, userId, userSig,imgToken, sex, userName, birthday, longitude, latitude, cityId;
    private SharedPreferences preferences;
    private UploadManager uploadManager;
    /**
     * Permissions checked and requested by requestStoragePermission.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * uploadKey is the random object key of the latest upload. avatarKey is that same key read
     * back from preferences when next is pressed, then sent as the head picture.
     */
    private String uploadKey, avatarKey;
    /**
     * Set only after an upload reports success; it gates the next button.
     */
    private boolean uploaded = false;
    /**
     * Fetches an upload token, with the session token as a header, and caches it under "imgtoken".
     * Nothing is returned, so onActivityResult reads the cache, which stays unset until this
     * request succeeds.
     */
    private void getImgToken(String token){
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder
                .url("https://backend.example//rest/pub_upload")
                .addHeader("token",token)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String obj = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    // Converting through toString accepts code whether the server sends the number
                    // 1 or the string "1".
                    final String code = jsonObject.get("code").toString();
                    if (code.equals("1")){ //获取成功后返回ok
                        // The OkHttp callback runs on a background thread, so the parse and the
                        // preference write are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GetImgTokent tokenEntity = new Gson().fromJson(jsonObject.toString(), GetImgTokent.class);
                                String token = tokenEntity.getData().getToken();
                                SharedPreferences.Editor user = getSharedPreferences("user", MODE_PRIVATE).edit();
                                user.putString("imgtoken", token);
                               user.commit();
                                //获取token后写缓存到本地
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
     * Posts the profile as a JSON object of string fields, combining the arguments with cityId,
     * longitude and latitude from the fields. On success it stores the returned token and starts
     * MainActivity.
     */
    private void fillInfo(String nickname, String key, String sex, String nl, final String token){
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Map<String, String> map = new HashMap<String, String>();
        map.put("nickname", nickname);
        map.put("headpic", key);
        map.put("sex", sex);
        map.put("mybirth", nl);
        map.put("cityid", cityId);
        map.put("lng", longitude);
        map.put("lat", latitude);
        Log.i("datatest",longitude + "lat" + latitude + "cityid" + cityId);
        Gson g=new Gson();
        String json = g.toJson(map);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        Request request = builder
                .url("https://backend.example//rest/pub_v1_fillInfo")
                .addHeader("token",token)
                .post(body)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String obj = response.body().string(); //得到服务器返回的消息
                try {
                    final JSONObject jsonObject = new JSONObject(obj);
                    // The code is read before switching threads; a body that is not JSON or lacks
                    // code throws here and is only printed.
                    final String code = jsonObject.get("code").toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only code "1" with a non-empty token moves on; a success with an
                            // empty token leaves the user on this screen without a message.
                            if (code.equals("1")){ //获取成功后返回ok
                                GetUserInfo userInfo = new Gson().fromJson(jsonObject.toString(), GetUserInfo.class);
                                String token = userInfo.getToken();
                                if (!token.equals("")){
                                    SharedPreferences.Editor user = getSharedPreferences("user", MODE_PRIVATE).edit();
                                    // Marks the session as logged in, alongside the new token that
                                    // replaces the one read in onCreate.
                                    user.putString("login", "tuer");
                                    user.putString("token", token);
                                    user.commit();
                                    Intent intent = new Intent();
                                   // NEW_TASK with CLEAR_TASK removes every sign-up screen, so
                                   // pressing back from MainActivity does not return into this
                                   // flow.
                                   intent.setClass(Login_GetUserImg_Activity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }else {
                                // Any other code shows the server's msg text as a toast; msg stays
                                // null if the response has no msg.
                                String msg = null;
                                try {
                                    msg = jsonObject.get("msg").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(Login_GetUserImg_Activity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //登陆
    public void loginIm(String userId, String userSig) {
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });
            }
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            // The next button sets avatarKey before calling this method, so it
                            // holds the uploaded object key.
                            PublicUtils.postImUserName(userName,avatarKey); //上传用户名和用户图片到腾讯云
                            Log.i("tenxun", "上传腾讯云用户img" + avatarKey);
                    }
                });
                // auto_login goes into a separate "userInfo" preferences file, not "user".
                SharedPreferences.Editor sp = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                sp.putBoolean("auto_login", true);
                sp.commit();
                // After the messaging login succeeds, the same id and signature log into the video
                // and call SDKs; the IM login manager's success callback does nothing.
                PublicUtils.loginVido(Login_GetUserImg_Activity.this,userId,userSig);//视讯sdk登陆
                PublicUtils.loginCallImpl(Login_GetUserImg_Activity.this,userId,userSig);
                IMLoginManager.getInstance().login(userId, "", new IMLoginManager.IMLoginCallback() {//登陆音视频相关sdk success callback
                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });
    }
    /**
     * Requests any missing storage permission with request code 1. Below API 23 permissions are
     * granted at install time, so it returns at once.
     */
    public void requestStoragePermission(){//申请存储权限
        if (Build.VERSION.SDK_INT < 23){//判断当前Android版本
            return;
        }
        Boolean isNeed = false;//是否需要申请
        // One missing entry is enough to request the whole array again.
        for (int i = 0; i < permissions.length; i++) {
            int has_permission = ContextCompat.checkSelfPermission(getApplicationContext(),permissions[i]);
            if (has_permission != PackageManager.PERMISSION_GRANTED){
                isNeed = true;//需要申请权限
            }
        }
        if (isNeed){
            ActivityCompat.requestPermissions(this,permissions,1);//动态申请权限
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows one granted or refused toast per permission name in the result.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,permissions[i] + "已授权",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,permissions[i] + "拒绝授权",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the picture picker started from the avatar tap; only result code 69
        // carries an image, under the extra "img".
        if (requestCode == 1){
            // Token and key are read fresh on every pick, so each upload uses a new 8-character
            // key and the latest cached token.
            imgToken = preferences.getString("imgtoken","");
            uploadKey = PublicUtils.getRandomString(8);
            if (resultCode == 69){
                final String url = data.getStringExtra("img");
                if (url != null){
                    Configuration config = new Configuration.Builder()
                        .connectTimeout(10) // 链接超时
                        .responseTimeout(60) // 服务器响应超时
                        .build();
                    // The UploadManager is built once and reused, so later picks keep the first
                    // Configuration.
                    if (uploadManager == null){
                        uploadManager = new UploadManager(config,3);
                    }
                    uploadManager.put(url, uploadKey, imgToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                Log.i("qiniu", "Upload Success"+uploadKey);
                                //将头像回显
                                Glide.with(Login_GetUserImg_Activity.this).load(url).into(nav_head);
                                //缓存图片token
                                SharedPreferences.Editor sp = getSharedPreferences("user", MODE_PRIVATE).edit();
                                // Caches the key of the successful upload; the next button reads
                                // it back as the avatar.
                                sp.putString("setToken", uploadKey);
                                sp.commit();
                                uploaded = true;
                                //将下一步按钮更换背景
                                nextBtn.setImageResource(R.mipmap.yl_btn2_next);
                                // Swaps the upload prompt for the views that show the uploaded
                                // state.
                                getimg.setVisibility(View.VISIBLE);
                                imgBtn.setVisibility(View.GONE);
                                tv_shangchuancg.setVisibility(View.GONE);
                            } else {
                                Log.i("qiniu", "Upload Fail");
                            }
                        }
                    }, null);
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_ac_logingetusrimg);
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        nav_head = findViewById(R.id.nav_head);
        nextBtn = findViewById(R.id.ac_login_logingetname_next);
        tv_shangchuancg = findViewById(R.id.tv_shangchuancg);
        imgBtn = findViewById(R.id.imgBtn);
        backBtn = findViewById(R.id.ac_login_logingetname_back);
        nextBtn = findViewById(R.id.ac_login_logingetname_next);
        getimg = findViewById(R.id.getimg);
        oveBtn = findViewById(R.id.ac_login_logingetname_ove);
        tv_xieyi = findViewById(R.id.tv_user_xieyi);
        tv_zcxy = findViewById(R.id.tv_user_zcxy);
        //读取上个页面保存的登陆信息
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Missing entries default to empty strings; the token also authorises getImgToken just
        // below.
        token = preferences.getString("token","");
        userId = preferences.getString("userid","");
        userSig = preferences.getString("usersig","");
        sex = String.valueOf(preferences.getInt("sex",0));
        userName = preferences.getString("username","");
        birthday = preferences.getString("nl","");
        longitude = preferences.getString("lng","");
        latitude = preferences.getString("lat","");
        cityId = preferences.getString("cityid","");
        // Reset on each creation, so a fresh screen demands a new upload even if "setToken"
        // remains from an earlier run.
        uploaded = false;
        //通过用户token获取七牛云token
        getImgToken(token);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(Login_GetUserImg_Activity.this,LoginActivity.class);
                startActivity(in);
                finish();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the preferences so avatarKey is whatever the last successful upload
                // stored.
                preferences = getSharedPreferences("user", MODE_PRIVATE);
                avatarKey = preferences.getString("setToken","");
                if (uploaded){
                    // Both requests start together; only fillInfo decides whether MainActivity
                    // opens.
                    loginIm(userId, userSig); //登陆im
                    fillInfo(userName, avatarKey,sex,birthday,token);//将图片用户名保存并进入首页
                }else {
                    Toast.makeText(Login_GetUserImg_Activity.this,"请上传你的头像",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Storage permission is requested when the screen opens, ahead of any picture selection.
        requestStoragePermission(); //动态申请权限
        nav_head.setOnClickListener(new View.OnClickListener() {//点击图片
            @Override
            public void onClick(View v) {
                // Request code 1 routes the result to the matching branch in onActivityResult.
                Intent intent = new Intent(Login_GetUserImg_Activity.this, SelectPicPopupWindow.class);//点击跳转裁剪页面
                startActivityForResult(intent, 1);
            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(Login_GetUserImg_Activity.this,Activity_UserXy.class);
                // Both agreement links open Activity_UserXy with a page address and a type: 1 for
                // this link and 2 for the other.
                in.putExtra("url", "http://backend.example/yhxy.html");
                in.putExtra("type", "1");
                startActivity(in);
            }
        });
        tv_zcxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(Login_GetUserImg_Activity.this,Activity_UserXy.class);
                in.putExtra("url", "http://backend.example/ysxy.html");
                in.putExtra("type", "2");
                startActivity(in);
            }
        });
    }
}
