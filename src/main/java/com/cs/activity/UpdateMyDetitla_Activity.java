/*
 * Lets the signed-in user view and edit their profile. It loads the current details from the
 * server into rows and tag groups. Each row can be changed through a picker, a sub-screen or an
 * avatar crop and upload, and all values are posted back as one JSON body. Picker choices only
 * change text views; at submit time those texts are read back, and the income, education and
 * marital labels are mapped to numeric indices. Requests carry the session token from the "user"
 * preferences. An avatar goes from album pick to square crop to upload under a random key, then to
 * IM login, and the key is sent as headpic.
 */
package com.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetImSign;
import com.cs.entity.GetImgTokent;
import com.cs.entity.GetMyFragment;
import com.cs.entity.TestTest;
import com.cs.utils.GlideRoundTransform;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.PublicUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for every row; onClick dispatches by view id.
 */
public class UpdateMyDetitla_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Clickable row containers; bindViews registers this activity as the click listener of each
     * one.
     */
    private LinearLayout heightRow;
    private LinearLayout incomeRow;
    private LinearLayout cityRow;
    private LinearLayout horoscopeRow;//星座row
    private LinearLayout educationRow;//学历
    private LinearLayout maritalRow;//情感状态
    private LinearLayout birthdayRow;//birthday
    private LinearLayout zyRow;//my zy
    private LinearLayout sportRow;//运动
    private LinearLayout musicRow;//音乐
    private LinearLayout foodRow;//食物
    private LinearLayout movieRow;
    private LinearLayout bookRow;
    private LinearLayout authorRow;
    private LinearLayout avatarRow;
    private LinearLayout nameRow;

    /**
     * Text views hold the displayed values and are also the source read at submit time, so
     * whatever text they show is what gets sent.
     */
    private TextView heightText;
    private TextView incomeText;
    private TextView horoscopeText;
    private TextView educationText;
    private TextView maritalText;
    private TextView cityText;
    private TextView birthdayText;
    private TextView nameText;
    private TextView professionText;
    private ImageView avatarView;

    /**
     * Containers for the liked items' tags; loadUserDetail empties and refills them each time the
     * profile loads.
     */
    private FlexboxLayout sportTags;
    private FlexboxLayout musicTags;
    private FlexboxLayout foodTags;
    private FlexboxLayout movieTags;
    private FlexboxLayout bookTags;
    private FlexboxLayout authorTags;

    /**
     * Last value confirmed in the option picker; also shown in the toast after each choice.
     */
    private String pickedValue;
    /**
     * Shared backing list for the single-column pickers. showOptionPicker clears and refills it
     * for the chosen type, and the select listener reads from it by index, so it must not change
     * between showing a picker and confirming it.
     */
    private ArrayList<String> options = new ArrayList<>();
    /**
     * Provinces parsed from city.json; index i here matches index i of cityChildren, which the
     * city picker relies on.
     */
    private List<TestTest> cities = new ArrayList<>();
    /**
     * Per-province lists of child names, built by loadCityData in the same order as cities.
     */
    private ArrayList<ArrayList<String>> cityChildren = new ArrayList<>();

    private SharedPreferences prefs;
    /**
     * Session token sent in the token header of each authenticated request; empty string when none
     * is stored.
     */
    private String token;
    private String nickname;
    /**
     * Upload key of the avatar chosen this session; set only when a crop result starts an upload,
     * and submitted as headpic.
     */
    private String imageName;
    private String userId;
    private UploadManager uploadManager;
    /**
     * Upload token handed to the storage service for the avatar; the crop upload uses whatever
     * value it holds at that moment.
     */
    private String imgToken;
    private String district;
    /**
     * Nickname chosen on the rename screen; it is set only when that screen returns, and it is
     * what submitUserInfo sends as nickname.
     */
    private String editedName;
    /**
     * Id of the picked city. It is 0 until a city is confirmed, or when the chosen province has no
     * children, and 0 makes submitUserInfo leave cityid out.
     */
    private int cityId;

    //to submit user info
    private String birthdayValue;
    private String heightValue;
    private String incomeValue;
    private String cityIdValue;
    private String starSign;
    private String educationValue;
    private String maritalValue;
    /**
     * Random 8-character string made when an avatar is chosen; it names both the cropped cache
     * file and the upload key.
     */
    private String randomName;


    /**
     * Numeric codes for the income, education and marital labels, set by applySelections. They
     * start at 0 and keep their last mapped value when a label matches nothing.
     */
    private int incomeIndex=0;
    private int educationIndex=0;
    private int maritalIndex=0;


    /**
     * Converts scale-independent pixels to pixels using the display's scaled density; with a
     * scaled density of 2.0, spToPx(8) gives 16.0.
     */
    private float spToPx(float sp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Converts density-independent pixels to pixels; at density 3.0, dipToPx(12) gives 36.0 and
     * dipToPx(3) gives 9.0.
     */
    private float dipToPx(float dip) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Gives a freshly created tag view its text size, padding, centred text, border drawable,
     * colour and layout params. It must run before the view is added to a FlexboxLayout, since the
     * params it sets are Flexbox params.
     */
    private void styleTagView(TextView tagView) {

        // 设置文字大小（单位 sp）
        tagView.setTextSize(10);
        // The int casts drop any fraction: at density 1.5, 12dp becomes exactly 18 pixels, while
        // 3dp becomes 4 rather than 4.5.
        int paddingH = (int) dipToPx(12);
        int paddingV = (int) dipToPx(3);
        tagView.setPadding(paddingH, paddingV, paddingH, paddingV);
        // 设置文字居中
        tagView.setGravity(Gravity.CENTER);
        // 设置布局参数（宽高）
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 设置外边距（单位 sp）
        int margin = (int) spToPx(8);
        // No left margin, so the first tag in a line sits flush with the container edge; the other
        // three sides get 8sp.
        params.setMargins(0,margin, margin, margin);
        //设置框
        tagView.setBackground(getResources().getDrawable(R.drawable.tag_bg_border));
        // 设置文字颜色
        tagView.setTextColor(getResources().getColor(R.color.oringeColor));
        tagView.setLayoutParams(params);

    }

    /**
     * Posts every profile field as one JSON object with the token header. Income, education and
     * marital status are sent as the numeric indices from applySelections, while birthday, height
     * and star sign are the raw texts of their views. On code "1" the activity finishes; any other
     * code shows the server's msg.
     */
    private void submitUserInfo(String birthday,
                                String height,
                                int incomeIndex,
                                String cityid,
                                String starSign,
                                int educationIndex,
                                int maritalIndex,
                                String headimg)
    {

        OkHttpClient okHttpClient = new OkHttpClient();

        Map<String, Object> map=new HashMap<>();
        Gson gson = new Gson();

        map.put("mybirth", birthday);
        map.put("myheight", height);
        // Taken from the field, not from a parameter; it holds only a name returned by the rename
        // screen.
        map.put("nickname", this.editedName);
        map.put("myincome", incomeIndex);
        // cityid is left out of the body when no city was picked this session, so a 0 is never
        // sent.
        if(!cityid.equals("0")){
            map.put("cityid", cityid);
        }
        map.put("myxingzuo", starSign);
        map.put("myeducat", educationIndex);
        map.put("myhunshi", maritalIndex);
        map.put("headpic", headimg);

        String s = gson.toJson(map);

        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(s));

        Request.Builder requestBuilder=new Request.Builder();
        requestBuilder.url("https://api.matchmaker.example//rest/user_v1_fullInfo");
        requestBuilder.addHeader("token", this.token);
        requestBuilder.post(body);

        // The call runs on OkHttp's thread. The body is read there and then handed to the UI
        // thread, since finishing the activity and showing a toast must happen on the main thread.
        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, final Response response) {
                try
                {
                    // A response body can be read only once, so it is copied into a string before
                    // crossing threads.
                    final String result = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object=new JSONObject(result);
                                // code is compared as text, so both a numeric 1 and a string "1"
                                // in the JSON count as success.
                                String code=object.get("code").toString();
                                if(code.equals("1")){
                                    UpdateMyDetitla_Activity.this.finish();
                                }else{
                                    // Any other code keeps the screen open, so the user can change
                                    // values and submit again.
                                    String msg=object.get("msg").toString();
                                    Toast.makeText(UpdateMyDetitla_Activity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Maps the displayed income, education and marital labels to the numeric codes that the submit
     * request sends. For example, income "20万-50万" from the picker matches the fourth branch and
     * sets incomeIndex to 4, and education "本科" sets educationIndex to 4. A label that matches no
     * branch, such as the layout's initial text, leaves that field's previous value unchanged.
     */
    private void applySelections(String incomeValue, String educationValue, String maritalValue){

        //income
        if (incomeValue.equals("5万以下")) {
            this.incomeIndex = 1;
        } else if (incomeValue.equals("5-10万")) {
            this.incomeIndex = 2;
        } else if (incomeValue.equals("10-20万")) {
            this.incomeIndex = 3;
        } else if (incomeValue.equals("20-50万") || incomeValue.equals("20万-50万")) {
            this.incomeIndex = 4;
        } else if (incomeValue.equals("50-100万") || incomeValue.equals("50万-100万")) {
            this.incomeIndex = 5;
        } else if (incomeValue.equals("100万以上")) {
            this.incomeIndex = 6;
        };

        //education
        if (educationValue.equals("中专")) {
            this.educationIndex=2;
        }else if (educationValue.equals("大专") ) {
            this.educationIndex=3;

        }else if (educationValue.equals("本科")) {
            this.educationIndex=4;
        }
        else if (educationValue.equals("研究生") ) {
            this.educationIndex=5;
        }
        else if (educationValue.equals("博士")) {
            this.educationIndex=6;
        }


        //marital status
        if (maritalValue.equals("未婚")) {
            this.maritalIndex=1;
        }else if (maritalValue.equals("离异") ) {
            this.maritalIndex=2;

        }else if (maritalValue.equals("丧偶")) {
            this.maritalIndex=3;
        }


    }
    /**
     * Asks the server for the IM signature of userId. Only on code "1" does it log in with the
     * returned name and sign.
     */
    private void requestImSign(String userId) {

        OkHttpClient okHttpClient = new OkHttpClient();

        Map<String, Object> map=new HashMap<>();

        map.put("userid", userId);

        Gson gson = new Gson();
        String s = gson.toJson(map);

        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(s));

        Request.Builder requestBuilder=new Request.Builder();
        requestBuilder.url("https://api.matchmaker.example//rest/pub_tencent");
        requestBuilder.post(body);

        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read and the JSON parsed on OkHttp's thread; only the entity mapping
                // and the login move to the UI thread.
                String json = response.body().string();

                System.out.print(json);

                try
                {
                    JSONObject object=new JSONObject(json);
                    String code=object.get("code").toString();
                    if(code.equals("1")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson=new Gson();
                                // The already-parsed object is turned back into text so Gson can
                                // map it onto the GetImSign entity.
                                GetImSign imSign = gson.fromJson(object.toString(), GetImSign.class);
                                String usersig = imSign.getData().getSign();
                                String identifier = imSign.getData().getName();
                                // loginIm then pushes the nickname and the avatar key once the IM
                                // login succeeds.
                                loginIm(identifier, usersig);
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
     * Fetches an upload token using the session token. On code "1" it keeps the token both in the
     * imgToken field and in the "user" preferences under imgtoken, so a later launch starts with
     * the last token received.
     */
    private void requestUploadToken(String token) {


        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody body= new FormBody.Builder().build();


        Request.Builder requestBuilder=new Request.Builder();
        requestBuilder.url("https://api.matchmaker.example//rest/pub_upload");
        requestBuilder.addHeader("token", token);
        requestBuilder.post(body);

        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String json = response.body().string();

                System.out.print(json);

                try
                {
                    JSONObject object=new JSONObject(json);
                    String code=object.get("code").toString();
                    if(code.equals("1")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson=new Gson();
                                GetImgTokent tokenEntity = gson.fromJson(object.toString(), GetImgTokent.class);
                                String uploadToken=tokenEntity.getData().getToken();
                                // commit writes synchronously on the UI thread. The field is
                                // updated right after, so an avatar upload started later uses the
                                // new token.
                                SharedPreferences.Editor editor= getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                                editor.putString("imgtoken", uploadToken);
                                editor.commit();
                                UpdateMyDetitla_Activity.this.imgToken = uploadToken;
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
     * Downloads the current profile and fills the screen: the avatar, nickname, every value row
     * and all six tag groups. Called from onCreate and again whenever a likes screen returns with
     * request code 2000.
     */
    private void loadUserDetail(String token) {

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body= new FormBody.Builder().build();
        Request.Builder requestBuilder=new Request.Builder();
        requestBuilder.url("https://api.matchmaker.example//rest/user_v1_detail");
        requestBuilder.addHeader("token", token);
        requestBuilder.post(body);

        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The root JSON and its code are parsed on the network thread; everything that
                // touches views waits for the UI thread.
                String res = response.body().string();

                try {
                    JSONObject root=new JSONObject(res);
                    final String code=root.get("code").toString();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The response can arrive after the user has left the screen. Touching
                            // views or starting Glide on a destroyed activity would fail, so the
                            // method stops here.
                            if (isDestroyed()) return;

                            if(code.equals("1")){
                                // IntTypeAdapter is registered for both primitive and boxed ints,
                                // so every int field in GetMyFragment goes through it while
                                // parsing.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                GetMyFragment profile = gson.fromJson(root.toString(), GetMyFragment.class);

                                RequestOptions options = new RequestOptions();
                                options = options.centerCrop();
                                options = options.transform(new GlideRoundTransform(4));
                                // The stored headpic is a key relative to the media host, so the
                                // host is prefixed before loading.
                                Glide.with(UpdateMyDetitla_Activity.this).load("http://media.matchmaker.example/" + profile.getData().getInfo().getHeadpic()).apply(options).into(UpdateMyDetitla_Activity.this.avatarView);


                                // nickname and userId are kept for later: the IM signature request
                                // after an avatar upload needs userId, and loginIm sends nickname.
                                UpdateMyDetitla_Activity.this.nickname=profile.getData().getInfo().getNickname();

                                UpdateMyDetitla_Activity.this.userId=profile.getData().getInfo().getUserid();

                                String myBirth = profile.getData().getInfo().getMybirth();

                                String myxingzuoText = profile.getData().getInfo().getMyxingzuoText();//星座

                                String myhunshiText = profile.getData().getInfo().getMyhunshiText();//婚姻

                                int myHeight = profile.getData().getInfo().getMyheight();//身高

                                String myincomeText = profile.getData().getInfo().getMyincomeText();//收入

                                String myeducatText = profile.getData().getInfo().getMyeducatText();//学历

                                String professionText = profile.getData().getInfo().getProfessionText();
                                String cityidText = profile.getData().getInfo().getCityidText();

                                // Each row keeps its layout text when the server returns the 未设置
                                // label, so only real values replace it.
                                if(!professionText.equals("未设置")){
                                    UpdateMyDetitla_Activity.this.professionText.setText(professionText);
                                }

                                if(!myeducatText.equals("未设置")){
                                    educationText.setText(myeducatText);
                                }

                                if(!myhunshiText.equals("未设置")){
                                    maritalText.setText(myhunshiText);
                                }
                                if(!cityidText.equals("未设置")){
                                    cityText.setText(cityidText);
                                }

                                if(!myincomeText.equals("未设置")){
                                    incomeText.setText(myincomeText);
                                }

                                if(!myxingzuoText.equals("未设置")){
                                    horoscopeText.setText(String.valueOf(myxingzuoText));
                                }

                                // A height of 0 means no height is stored, and the row is left
                                // untouched.
                                if(myHeight != 0){
                                    heightText.setText(String.valueOf(myHeight));
                                }

                                if(!myBirth.equals("未设置")){
                                    birthdayText.setText(myBirth);
                                }

                                // The nickname is written unconditionally, unlike the rows above.
                                nameText.setText(UpdateMyDetitla_Activity.this.nickname);

                                //sport==================================================sport
                                if(sportTags!=null){
                                    sportTags.removeAllViews();
                                }
                                if(musicTags!=null){
                                    musicTags.removeAllViews();
                                }
                                if(foodTags!=null){
                                    foodTags.removeAllViews();
                                }
                                if(bookTags!=null){
                                    bookTags.removeAllViews();
                                }
                                if(movieTags!=null){
                                    movieTags.removeAllViews();
                                }
                                if(authorTags!=null){
                                    authorTags.removeAllViews();
                                }

                                int sportnum;
                                // A missing list leaves its container empty; each item of a
                                // present list becomes one styled tag showing its title.
                                if(profile.getData().getInfo().getLikesportArray()==null){

                                }else{
                                    sportnum=profile.getData().getInfo().getLikesportArray().size();


                                    if(sportnum>0){
                                        for(int i=0;i<sportnum;i++){
                                            TextView tagView=new TextView(UpdateMyDetitla_Activity.this);
                                            styleTagView(tagView);
                                            tagView.setText(profile.getData().getInfo().getLikesportArray().get(i).getTitle());
                                            sportTags.addView(tagView);

                                        }
                                    }
                                }


                                //music==================================================music
                                if(profile.getData().getInfo().getLikemusicArray()==null){

                                }else{
                                    int musicnum=profile.getData().getInfo().getLikemusicArray().size();

                                    if(musicnum>0){
                                        for(int i=0;i<musicnum;i++){
                                            TextView tagView=new TextView(UpdateMyDetitla_Activity.this);
                                            styleTagView(tagView);
                                            tagView.setText(profile.getData().getInfo().getLikemusicArray().get(i).getTitle());
                                            musicTags.addView(tagView);
                                        }
                                    }
                                }


                                //food==================================================food
                                if(profile.getData().getInfo().getLikefoodArray()==null){

                                }else{
                                    int foodnum=profile.getData().getInfo().getLikefoodArray().size();

                                    if(foodnum>0){
                                        for(int i=0;i<foodnum;i++){
                                            TextView tagView=new TextView(UpdateMyDetitla_Activity.this);
                                            styleTagView(tagView);
                                            tagView.setText(profile.getData().getInfo().getLikefoodArray().get(i).getTitle());
                                            foodTags.addView(tagView);
                                        }
                                    }
                                }


                                //movie==================================================movie
                                if(profile.getData().getInfo().getLikemovieArray()==null){

                                }else{
                                    int movienum=profile.getData().getInfo().getLikemovieArray().size();

                                    if(movienum>0){
                                        for(int i=0;i<movienum;i++){
                                            final String title=profile.getData().getInfo().getLikemovieArray().get(i).getTitle();
                                            TextView tagView=new TextView(UpdateMyDetitla_Activity.this);
                                            styleTagView(tagView);
                                            tagView.setText(title);
                                            movieTags.addView(tagView);
                                        }
                                    }
                                }


                                //book==================================================book
                                if(profile.getData().getInfo().getLikebooksArray()==null){

                                }else{
                                    int booknum=profile.getData().getInfo().getLikebooksArray().size();

                                    if(booknum>0){
                                        for(int i=0;i<booknum;i++){
                                            final String title=profile.getData().getInfo().getLikebooksArray().get(i).getTitle();
                                            TextView tagView=new TextView(UpdateMyDetitla_Activity.this);
                                            styleTagView(tagView);
                                            tagView.setText(title);
                                            bookTags.addView(tagView);
                                        }
                                    }
                                }


                                //author==================================================author
                                if(profile.getData().getInfo().getLikeauthorArray()==null){

                                }else{
                                    int authornum=profile.getData().getInfo().getLikeauthorArray().size();

                                    if(authornum>0){
                                        for(int i=0;i<authornum;i++){
                                            final String title=profile.getData().getInfo().getLikeauthorArray().get(i).getTitle();
                                            TextView tagView=new TextView(UpdateMyDetitla_Activity.this);
                                            styleTagView(tagView);
                                            tagView.setText(title);
                                            authorTags.addView(tagView);
                                        }
                                    }
                                }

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
     * optionType selects the picker: 1 height, 2 income, 3 horoscope, 4 education, 5 marital
     * status, 6 city. The row clicks in onClick must use these same numbers.
     */
    private void showOptionPicker(final int optionType)
    {
        // The listener fires when the user confirms. For types 1 to 5 it reads the shared options
        // list by index and writes into the matching row; for type 6 it reads cities and
        // cityChildren.
        OptionsPickerBuilder builder=new OptionsPickerBuilder(UpdateMyDetitla_Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                if(optionType==6){//choose city
                    // For example, choosing the third province and its first city gives options1 2
                    // and option2 0. cityId becomes the id of child 0 of province 2, and the row
                    // shows the province name followed by that child's name.
                    pickedValue=cities.size() > 0?cities.get(options1)
                            .getPickerViewText():"";
                    cityId=cities.get(options1).getChild().size() > 0?cities.get(options1).getChild().get(option2).getId():0;
                    // When the chosen province has no child entries, district is empty and only
                    // the province name is shown, and cityId is 0, so no city is sent.
                    district=cityChildren.size() > 0
                            && cityChildren.get(options1).size() > 0?cityChildren.get(options1)
                            .get(option2):"";
                    String fullCity=pickedValue+district;
                    cityText.setText(fullCity);
                }else {
                    // Only the text view changes here; the value reaches the server when the
                    // confirm icon or a key press reads the views back.
                    pickedValue = options.get(options1).toString();

                    if(optionType==1){
                        heightText.setText(pickedValue);
                    }else if(optionType==2){
                        incomeText.setText(pickedValue);
                    }
                    else if(optionType==3){
                        horoscopeText.setText(pickedValue);
                    }
                    else if(optionType==4){
                        educationText.setText(pickedValue);
                    }
                    else if(optionType==5){
                        maritalText.setText(pickedValue);
                    }
                }

                // The toast echoes the province name for a city, or the chosen entry for the other
                // types.
                Toast.makeText(UpdateMyDetitla_Activity.this,pickedValue,Toast.LENGTH_SHORT).show();
            }
        });
        builder.setTitleBackground(Color.WHITE);
        builder.setSubmitColor(Color.BLUE);
        builder.setTextSize(20);
        // The list is filled after build but before show; the selection callback reads it later,
        // when the user confirms.
        OptionsPickerView pwOption =builder.build();
        if(optionType==1){
            options.clear();
            // Heights run from 150 to 200 inclusive, 51 entries, so picker index 20 is "170".
            for(int i=150;i<=200;i++){
                options.add(""+i);
            }
            pwOption.setTitleText("选择身高");
            pwOption.setPicker(options);
        }else if(optionType==2){
            options.clear();
            // These labels must stay in step with the strings applySelections matches, or choosing
            // an income will not change incomeIndex.
            options.add("5万以下");
            options.add("5-10万");
            options.add("10-20万");
            options.add("20万-50万");
            options.add("50万-100万");
            options.add("100万以上");
            pwOption.setTitleText("年收入");
            pwOption.setPicker(options);
        }else if(optionType==3){
            options.clear();
            // Star signs are sent as the displayed text, so no index mapping exists for them.
            options.add("水瓶座");
            options.add("双鱼座");
            options.add("白羊座");
            options.add("金牛座");
            options.add("双子座");
            options.add("巨蟹座");
            options.add("狮子座");
            options.add("处女座");
            options.add("天秤座");
            options.add("天蝎座");
            options.add("射手座");
            options.add("摩羯座");
            pwOption.setTitleText("星座");
            pwOption.setPicker(options);
        }else if(optionType==4){
            options.clear();
            // Same rule as for income: these entries must match the education branches in
            // applySelections.
            options.add("中专");
            options.add("大专");
            options.add("本科");
            options.add("研究生");
            options.add("博士");
            pwOption.setTitleText("学历");
            pwOption.setPicker(options);
        }
        else if(optionType==5){
            options.clear();
            // These must match the marital branches in applySelections.
            options.add("未婚");
            options.add("离异");
            options.add("丧偶");
            pwOption.setTitleText("情感状态");
            pwOption.setPicker(options);
        }
        else if(optionType==6){
            pwOption.setTitleText("选择城市");
            // Two-level picker: the first column lists the provinces in cities, and the second
            // lists cityChildren for the highlighted province.
            pwOption.setPicker(cities,cityChildren);
        }
        pwOption.show();
    }


    /**
     * Reads city.json from the app's assets, keeps the parsed provinces in cities and builds
     * cityChildren with each province's child names in the same order. It appends to cityChildren
     * without clearing it, so calling it once, as onCreate does, keeps the two lists aligned by
     * index.
     */
    private void loadCityData() {
        Test app_test=new Test();

        String json = app_test.readAssetText(UpdateMyDetitla_Activity.this, "city.json");

        ArrayList<TestTest> provinces = parseCityList(json);

        cities=provinces;

        for (int i = 0; i < provinces.size(); i++) {

            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<String> cityIdList=new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();

            for (int c = 0; c < provinces.get(i).getChild().size(); c++) { //遍历该省份的所有城市
                String cityName = provinces.get(i).getChild().get(c).getName();
                int cityid=provinces.get(i).getChild().get(c).getId();
                cityList.add(cityName);//添加城市
                cityIdList.add(String.valueOf(cityid));
                provinceAreaList.add(new ArrayList<String>());


            }
            // One entry is added per province, even when the province has no children, so indexes
            // in cityChildren match those in cities.
            cityChildren.add(cityList);

        }

    }

    /**
     * Looks up every row, text view and tag container in the content view and registers this
     * activity as the click listener of each row. It must run after setContentView, or the lookups
     * return null.
     */
    private void bindViews() {

        heightRow = findViewById(R.id.my_height_row);
        nameRow = findViewById(R.id.my_name_row);
        incomeRow = findViewById(R.id.my_income_row);
        cityRow = findViewById(R.id.my_city_row);
        horoscopeRow = findViewById(R.id.my_horoscope_row);
        educationRow = findViewById(R.id.my_education_row);
        maritalRow = findViewById(R.id.my_marital_row);
        cityRow = findViewById(R.id.my_city_row);
        birthdayRow = findViewById(R.id.my_birthday_row);
        zyRow = findViewById(R.id.my_zy_row);
        sportRow = findViewById(R.id.my_sport);
        musicRow = findViewById(R.id.my_music);
        foodRow = findViewById(R.id.my_food);
        movieRow = findViewById(R.id.my_movie);
        bookRow = findViewById(R.id.my_book);
        authorRow = findViewById(R.id.my_author);
        avatarRow = findViewById(R.id.my_avatar);
        heightText = findViewById(R.id.my_height_text);
        incomeText = findViewById(R.id.my_income_text);
        horoscopeText = findViewById(R.id.my_horoscope_text);
        educationText = findViewById(R.id.my_education_text);
        maritalText = findViewById(R.id.my_marital_text);
        cityText = findViewById(R.id.my_city_text);
        birthdayText = findViewById(R.id.my_birthday_text);
        nameText = findViewById(R.id.my_name_text);
        professionText = findViewById(R.id.my_profession_text);
        avatarView = findViewById(R.id.my_avatar_photo);
        sportTags = findViewById(R.id.my_sportTags);
        musicTags = findViewById(R.id.my_musicTags);
        foodTags = findViewById(R.id.my_foodTags);
        movieTags = findViewById(R.id.my_movieTags);
        bookTags = findViewById(R.id.my_bookTags);
        authorTags = findViewById(R.id.my_authorTags);



        // Rows are handled in onClick, which dispatches on view id; the tag containers get no
        // listener.
        heightRow.setOnClickListener(this);
        incomeRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        educationRow.setOnClickListener(this);
        horoscopeRow.setOnClickListener(this);
        maritalRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        zyRow.setOnClickListener(this);
        sportRow.setOnClickListener(this);
        musicRow.setOnClickListener(this);
        foodRow.setOnClickListener(this);
        movieRow.setOnClickListener(this);
        bookRow.setOnClickListener(this);
        authorRow.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);

    }

    /**
     * Opens a date picker and shows the chosen date in the birthday row in yyyy-MM-dd form; that
     * text is what submit later sends as mybirth.
     */
    private void showBirthdayPicker() {

        TimePickerView pvTime = new TimePickerBuilder(UpdateMyDetitla_Activity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置时间显示格式
                String time = sdf.format(date);

                Toast.makeText(UpdateMyDetitla_Activity.this,time,Toast.LENGTH_SHORT).show();

                UpdateMyDetitla_Activity.this.birthdayText.setText(time);
            }
        })
                .build();//构建时间选择器
        pvTime.setTitleText("选择日期");
        pvTime.show();

    }
    /**
     * Parses a JSON array of provinces into TestTest beans with Gson, one per element. On any
     * exception parsing stops and the beans collected so far are returned; input that is not an
     * array gives an empty list.
     */
    public ArrayList<TestTest> parseCityList(String json) {
        ArrayList<TestTest> cityBeanList = new ArrayList<>();
        try {

            JSONArray array = new JSONArray(json);
            Gson gson=new Gson();
            for (int i = 0; i < array.length(); i++) {

                // optJSONObject yields null for an element that is not an object; the toString
                // call on it then throws, which ends the loop through the catch below.
                JSONObject jsonObject = array.optJSONObject(i);

                TestTest bean = gson.fromJson(jsonObject.toString(), TestTest.class);

                cityBeanList.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityBeanList;
    }

    /**
     * Logs into the IM service with the given identifier and signature. Both callbacks switch to
     * the UI thread. Success posts the nickname and the uploaded avatar key through PublicUtils,
     * and failure shows the error code and message in a long toast.
     */
    public void loginIm(final String identifier, String usersig){

        TUIKit.login(identifier, usersig, new IUIKitCallBack() {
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
                        Log.i("tenxun", "上传腾讯云用户名成功" + identifier);
                        PublicUtils.postImUserName(UpdateMyDetitla_Activity.this.nickname, imageName);
                    }
                });

            }
        });


    }

    /**
     * Handles the results of the sub-screens started from onClick. Results other than RESULT_OK
     * are ignored, and so is request code 17.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode,
                intent);

        if (resultCode == RESULT_OK && requestCode != 17) {
            // 1990 comes from the profession screen, which returns its value inside a bundle named
            // data under the key data1.
            if(requestCode== 1990){
                //new zy data
                Bundle bundle = intent.getBundleExtra("data");

                String professionData = bundle.getString("data1");
                professionText.setText(professionData);
            }else if(requestCode== 2000){

                // 2000 is shared by all six likes screens. Instead of reading their result, the
                // whole profile is reloaded so the tag groups match the server.
                loadUserDetail(token);
            }else if(requestCode== 2001){
                //新昵称
                Bundle bundle = intent.getBundleExtra("updatename");
                String updatename = bundle.getString("updatename");
                // The new name is shown and kept in editedName, which submitUserInfo sends as
                // nickname.
                this.editedName=updatename;
                nameText.setText(updatename);
            }else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri=UCrop.getOutput(intent);


                Configuration config = new Configuration.Builder()
                        .connectTimeout(20)
                        .useHttps(true)
                        .responseTimeout(100)
                        .build();
                this.uploadManager=new UploadManager(config, 3);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        Configuration config = new Configuration.Builder()
                                .connectTimeout(20)
                                .useHttps(true)
                                .responseTimeout(100)
                                .build();

                        uploadManager = new UploadManager(config, 3);

                        // imageName is set before the upload finishes, so a submit made in the
                        // meantime already sends this key as headpic.
                        UpdateMyDetitla_Activity.this.imageName = "postHeadImg_" + UpdateMyDetitla_Activity.this.randomName;

                        uploadManager.put(resultUri.getPath(), imageName, UpdateMyDetitla_Activity.this.imgToken,
                                new UpCompletionHandler() {

                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // On success the IM signature is requested, which leads to
                                        // an IM login that posts the nickname and this key, and
                                        // the new avatar is loaded from the media host. A failed
                                        // upload is only logged.
                                        if (info.isOK()) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    requestImSign(userId);
                                                    Log.i("tenxun", "上传腾讯云用户名成功"+nickname+"http://media.matchmaker.example/"+imageName);

                                                }
                                            });


                                            if (!isDestroyed()) {
                                                Glide.with(UpdateMyDetitla_Activity.this).load("http://media.matchmaker.example/" + imageName).into(avatarView);
                                            }

                                        } else {
                                            Log.i("qiniu", "Upload Fail"
                                            );
                                        }
                                    }
                                }, null);


                    }
                });



            }
        }
    }
    /**
     * Dispatches row clicks by view id. Likes rows open the likes screen with a title and request
     * code 2000. Value rows open option pickers with the type numbers showOptionPicker expects.
     * The name, profession and avatar rows start their own flows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.my_sport:
                // The title in the bundle tells the likes screen which category to edit. The
                // request code is the same for all six, so onActivityResult cannot tell them apart
                // and simply reloads.
                Intent sportIntent=new Intent(UpdateMyDetitla_Activity.this,Like_Yd_Activity.class);
                Bundle sportBundle=new Bundle();
                sportBundle.putString("title","运动");
                sportIntent.putExtras(sportBundle);
                startActivityForResult(sportIntent,2000);

                break;
            case R.id.my_music:

                Intent musicIntent=new Intent(UpdateMyDetitla_Activity.this,Like_Yd_Activity.class);
                Bundle musicBundle=new Bundle();
                musicBundle.putString("title","音乐");
                musicIntent.putExtras(musicBundle);
                startActivityForResult(musicIntent,2000);
                break;
            case R.id.my_food:
                Intent foodIntent=new Intent(UpdateMyDetitla_Activity.this,Like_Yd_Activity.class);
                Bundle foodBundle=new Bundle();
                foodBundle.putString("title","菜系");
                foodIntent.putExtras(foodBundle);
                startActivityForResult(foodIntent,2000);
                break;
            case R.id.my_movie:

                Intent movieIntent=new Intent(UpdateMyDetitla_Activity.this,Like_Yd_Activity.class);
                Bundle movieBundle=new Bundle();
                movieBundle.putString("title","电影");
                movieIntent.putExtras(movieBundle);
                startActivityForResult(movieIntent,2000);

                break;
            case R.id.my_book:

                Intent bookIntent=new Intent(UpdateMyDetitla_Activity.this,Like_Yd_Activity.class);
                Bundle bookBundle=new Bundle();
                bookBundle.putString("title","书籍");
                bookIntent.putExtras(bookBundle);
                startActivityForResult(bookIntent,2000);

                break;
            case R.id.my_author:

                Intent authorIntent=new Intent(UpdateMyDetitla_Activity.this,Like_Yd_Activity.class);
                Bundle authorBundle=new Bundle();
                authorBundle.putString("title","作者");
                authorIntent.putExtras(authorBundle);
                startActivityForResult(authorIntent,2000);

                break;
            case R.id.my_height_row:

                showOptionPicker(1);

                break;
            case R.id.my_income_row:

                showOptionPicker(2);

                break;
            case R.id.my_city_row:

                // City is type 6, not the number after marital status, so the numbers here must
                // follow showOptionPicker rather than row order.
                showOptionPicker(6);

                break;
            case R.id.my_horoscope_row:

                showOptionPicker(3);

                break;
            case R.id.my_education_row:

                showOptionPicker(4);

                break;
            case R.id.my_marital_row:
                showOptionPicker(5);

                break;
            case R.id.my_name_row:
                // Request code 2001 makes onActivityResult read the new name from the updatename
                // bundle.
                Intent nameIntent=new Intent(UpdateMyDetitla_Activity.this,Update_UserName_Activity.class);
                startActivityForResult(nameIntent, 2001);

                break;
            case R.id.my_birthday_row:

                showBirthdayPicker();

                break;
            case R.id.my_zy_row:
                Intent professionIntent=new Intent(UpdateMyDetitla_Activity.this,Post_UserZy_Activity.class);
                startActivityForResult(professionIntent, 1990);

                 break;
            case R.id.my_avatar:
                // Opens the album with the camera allowed and room for one image; the chosen file
                // is then cropped.
                Album.image(this)
                        .multipleChoice()
                        .camera(true)
                        .columnCount(1)
                        .selectCount(1)
                        .widget(Widget.newLightBuilder(this).build())
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> result) {

                                // A new random name for each pick, shared by the cropped file in
                                // the cache directory and the later upload key.
                                UpdateMyDetitla_Activity.this.randomName = PublicUtils.getRandomString(8);

                                // selectCount(1) allows at most one file, so the first is taken.
                                Uri selectedImgUri = Uri.fromFile(new File(result.get(0).getPath()));

                                UCrop.Options cropOptions = new UCrop.Options();

                                cropOptions.setHideBottomControls(true);

                                // Crops to a 1:1 square no larger than 375 by 375 pixels, with the
                                // bottom controls hidden, and returns through onActivityResult
                                // with UCrop.REQUEST_CROP.
                                UCrop.of(selectedImgUri, Uri.fromFile(new File(getCacheDir(), randomName + ".jpeg")))
                                        .withAspectRatio(1, 1)//固定比例时使用
                                        .withOptions(cropOptions)
                                        .withOptions(cropOptions)
                                        .withMaxResultSize(375, 375)
                                        .start(UpdateMyDetitla_Activity.this, UCrop.REQUEST_CROP);


                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {

                            }
                        })
                        .start();

                break;


            default:

        }
    }

    /**
     * Sets up the screen in a fixed order: layout, header and status bar, stored tokens, view
     * binding, then the asynchronous upload-token request, the city data and the profile load.
     * Binding must come before the loads, since their callbacks write into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_detitail);

        View myHeadbar=findViewById(R.id.my_headbar);
        TextView titleText=myHeadbar.findViewById(R.id.my_headbar_title);
        ImageView editConfirmIcon=myHeadbar.findViewById(R.id.edit_confirm_icon);



        //set title
        titleText.setText("编辑资料");

        //immbar start
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(com.tencent.qcloud.tim.uikit.R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();


        this.prefs= this.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Empty string when no token is stored; it is still sent as the header.
        this.token=this.prefs.getString("token","");
        // This reads the upload token stored by an earlier requestUploadToken call, until the
        // request started a few lines below answers with a new one.
        this.imgToken=this.prefs.getString("imgtoken","");


        bindViews();

        requestUploadToken(this.token);



        ArrayList<TestTest> options1Items = new ArrayList<>();
        // City data is loaded synchronously here, so the city picker has its lists before any row
        // can be tapped.
        loadCityData();
        loadUserDetail(this.token);


        // The confirm icon reads every row's current text, maps the labels to indices and submits;
        // a success response finishes the activity.
        editConfirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayValue=birthdayText.getText().toString();
                heightValue=heightText.getText().toString();
                incomeValue=incomeText.getText().toString();
                // cityId stays 0 unless a city was picked this session, and 0 makes the request
                // omit cityid.
                cityIdValue=String.valueOf(cityId);
                starSign=horoscopeText.getText().toString();
                educationValue=educationText.getText().toString();
                maritalValue=maritalText.getText().toString();

                applySelections(incomeValue,educationValue,maritalValue);
                //submit
                submitUserInfo(birthdayValue,
                        heightValue,
                        UpdateMyDetitla_Activity.this.incomeIndex,
                        cityIdValue,
                        starSign,
                        UpdateMyDetitla_Activity.this.educationIndex,
                        UpdateMyDetitla_Activity.this.maritalIndex,
                        imageName);

            }
        });

    }

    /**
     * Every key press that reaches this activity, not only back, reads the rows and submits the
     * profile the same way the confirm icon does. It then passes the event to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        birthdayValue=birthdayText.getText().toString();
        heightValue=heightText.getText().toString();
        incomeValue=incomeText.getText().toString();
        cityIdValue=String.valueOf(cityId);
        starSign=horoscopeText.getText().toString();
        educationValue=educationText.getText().toString();
        maritalValue=maritalText.getText().toString();

        applySelections(incomeValue,educationValue,maritalValue);
        //submit
        submitUserInfo(birthdayValue,
                heightValue,
                UpdateMyDetitla_Activity.this.incomeIndex,
                cityIdValue,
                starSign,
                UpdateMyDetitla_Activity.this.educationIndex,
                UpdateMyDetitla_Activity.this.maritalIndex,
                imageName);

        return super.onKeyDown(keyCode, event);
    }
}
