/*
 * Shows a seven-day sign-in calendar and lets the user sign in for today. onCreate binds the
 * views, reads the stored token and calls loadSignInfo. loadSignInfo fetches the consecutive-day
 * count, today's and tomorrow's coins and an avatar path, then restyles the tiles on the UI
 * thread. A tap on a not-yet-signed tile calls signDay, whose reply goes through SignDayCallback
 * and SignDayResultRunnable. On success that chain calls loadSignInfo again, so the calendar is
 * redrawn from a fresh server reply rather than changed locally. signDayList is the only state
 * shared between the loaded data and the click handling.
 */
package com.cs.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetQdEntity;
import com.cs.utils.GlideRoundTransform;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_QianDao extends AppCompatActivity implements View.OnClickListener {

    /**
     * touxiang receives the avatar loaded by Glide in loadSignInfo; back is the close button whose
     * id, back_signin, makes onClick finish the activity.
     */
    private ImageView touxiang, back;

    /**
     * Holds one "1" entry per consecutive signed day, so its size equals the last loaded count;
     * onClick reads only the size to decide which tiles may still trigger a sign-in.
     */
    private List<String> signDayList;
    private TextView signday, todaysign, tomorrowsign;

    /**
     * Day label and coin label of each of the seven tiles; loadSignInfo only ever sets their text
     * colour to white, for the first lxnum of them, and never sets it back.
     */
    private TextView signday1,signday2,signday3,signday4,signday5,signday6,signday7;
    private TextView coin1,coin2,coin3,coin4,coin5,coin6,coin7;
    /**
     * Tile containers in screen order day1, day2, qiandao_zhanwei, day3, day4, day5, day6, so
     * qiandao_zhanwei is the third day and day6 is the seventh; backgrounds and click thresholds
     * follow this order.
     */
    private LinearLayout day1, day2, day3, day4, day5, day6;
    private RelativeLayout qiandao_zhanwei;
    /**
     * Sent as the "token" header on both requests; set once in onCreate.
     */
    private String token;
    /**
     * Set to true when the count is 1 and to false when it is 7, and left unchanged for every
     * other count.
     */
    private Boolean cycleRunning;


    /**
     * Requests the sign data asynchronously and returns at once; the views change later, on the UI
     * thread, only if the reply parses and its code is "1". Package-visible and final so
     * SignDayResultRunnable can call it to refresh the calendar after a sign-in.
     */
    final void loadSignInfo(String token) {

        // A new client is built for each call, so no connection pool or settings are shared with
        // signDay.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://api.signin-service.example//rest/user_v1_signData").addHeader("token",
                        token).build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request on an OkHttp worker thread, and both callbacks below run there,
        // not on the UI thread.
        call.enqueue(new Callback() {
            // A network failure is ignored, so the calendar keeps its previous state and
            // signDayList keeps its previous size.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is parsed here, off the UI thread, so only
                // view updates are posted to the main thread.
                String s = response.body().string();


                try {
                    final JSONObject jsonObject= new JSONObject(s);
                    // toString makes a numeric 1 and a string "1" compare equal below; a reply
                    // without "code" throws and lands in the catch, leaving the screen unchanged.
                    final String code = jsonObject.get("code").toString();

                    // Views may only be touched on the UI thread, so everything that reads the
                    // reply into views is posted here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply can arrive after the user has left; returning here avoids
                            // touching views and starting a Glide load for an activity that no
                            // longer exists.
                            if (isDestroyed()) return;

                            // The list is replaced before the code is checked, so a reply with any
                            // code other than "1" leaves the count at 0 and every tile clickable
                            // again.
                            signDayList = new ArrayList<>();

                            if (code.equals("1")) {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                // The reply is re-serialised to a string so Gson can map it onto
                                // GetQdEntity, with IntTypeAdapter registered for both int and
                                // Integer fields.
                                GetQdEntity getQdEntity = gson.fromJson(jsonObject.toString(), GetQdEntity.class);
                            int lxnum = getQdEntity.getData().getLxnum();
                            String headpic = getQdEntity.getData().getHeadpic();
                            int nextdaycoin = getQdEntity.getData().getNextdaycoin();
                            int getcoin = getQdEntity.getData().getGetcoin();
                                // Builds the count that onClick uses; for example lxnum 3 gives a
                                // list of size 3.
                                for (int j = 0; j < lxnum; j++) {
                                    signDayList.add("1");
                                }
                                Log.i("listsiz",signDayList.size()+"----");

                                // Exactly one branch runs for counts 1 to 7; it marks the first
                                // lxnum tiles with qiandao_sel and the rest with qiandao_nor, for
                                // example lxnum 3 selects day1, day2 and qiandao_zhanwei. A count
                                // of 0 or above 7 matches no branch and leaves the tile styling as
                                // it was.
                                if (lxnum == 1) {
                                    cycleRunning = true;
                                    day1.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day2.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    qiandao_zhanwei.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day3.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day4.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day5.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day6.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    // Only the first tile's labels turn white here; the other
                                    // labels keep whatever colour they already had.
                                    signday1.setTextColor(getResources().getColor(R.color.white));
                                    coin1.setTextColor(getResources().getColor(R.color.white));

                                } else if (lxnum == 2) {
                                    signday1.setTextColor(getResources().getColor(R.color.white));
                                    coin1.setTextColor(getResources().getColor(R.color.white));
                                    signday2.setTextColor(getResources().getColor(R.color.white));
                                    coin2.setTextColor(getResources().getColor(R.color.white));
                                    day1.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day2.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    qiandao_zhanwei.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day3.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day4.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day5.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day6.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));

                                } else if (lxnum == 3) {
                                    signday1.setTextColor(getResources().getColor(R.color.white));
                                    coin1.setTextColor(getResources().getColor(R.color.white));
                                    signday2.setTextColor(getResources().getColor(R.color.white));
                                    coin2.setTextColor(getResources().getColor(R.color.white));
                                    signday3.setTextColor(getResources().getColor(R.color.white));
                                    coin3.setTextColor(getResources().getColor(R.color.white));
                                    day1.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day2.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    qiandao_zhanwei.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day3.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day4.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day5.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day6.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));

                                } else if (lxnum == 4) {
                                    signday1.setTextColor(getResources().getColor(R.color.white));
                                    coin1.setTextColor(getResources().getColor(R.color.white));
                                    signday2.setTextColor(getResources().getColor(R.color.white));
                                    coin2.setTextColor(getResources().getColor(R.color.white));
                                    signday3.setTextColor(getResources().getColor(R.color.white));
                                    coin3.setTextColor(getResources().getColor(R.color.white));
                                    signday4.setTextColor(getResources().getColor(R.color.white));
                                    coin4.setTextColor(getResources().getColor(R.color.white));
                                    day1.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day2.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    qiandao_zhanwei.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day3.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day4.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day5.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day6.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));

                                } else if (lxnum == 5) {//五天
                                    signday1.setTextColor(getResources().getColor(R.color.white));
                                    coin1.setTextColor(getResources().getColor(R.color.white));
                                    signday2.setTextColor(getResources().getColor(R.color.white));
                                    coin2.setTextColor(getResources().getColor(R.color.white));
                                    signday3.setTextColor(getResources().getColor(R.color.white));
                                    coin3.setTextColor(getResources().getColor(R.color.white));
                                    signday4.setTextColor(getResources().getColor(R.color.white));
                                    coin4.setTextColor(getResources().getColor(R.color.white));
                                    signday5.setTextColor(getResources().getColor(R.color.white));
                                    coin5.setTextColor(getResources().getColor(R.color.white));
                                    day1.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day2.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    qiandao_zhanwei.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day3.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day4.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day5.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                    day6.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));
                                } else if (lxnum == 6) {//六天
                                    signday1.setTextColor(getResources().getColor(R.color.white));
                                    coin1.setTextColor(getResources().getColor(R.color.white));
                                    signday2.setTextColor(getResources().getColor(R.color.white));
                                    coin2.setTextColor(getResources().getColor(R.color.white));
                                    signday3.setTextColor(getResources().getColor(R.color.white));
                                    coin3.setTextColor(getResources().getColor(R.color.white));
                                    signday4.setTextColor(getResources().getColor(R.color.white));
                                    coin4.setTextColor(getResources().getColor(R.color.white));
                                    signday5.setTextColor(getResources().getColor(R.color.white));
                                    coin5.setTextColor(getResources().getColor(R.color.white));
                                    signday6.setTextColor(getResources().getColor(R.color.white));
                                    coin6.setTextColor(getResources().getColor(R.color.white));
                                    day1.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day2.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    qiandao_zhanwei.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day3.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day4.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day5.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day6.setBackground(getResources().getDrawable(R.drawable.qiandao_nor));

                                } else if (lxnum == 7) {//七天
                                    // Reaching seven days is the one place this flag is cleared.
                                    cycleRunning =false;
                                    signday1.setTextColor(getResources().getColor(R.color.white));
                                    coin1.setTextColor(getResources().getColor(R.color.white));
                                    signday2.setTextColor(getResources().getColor(R.color.white));
                                    coin2.setTextColor(getResources().getColor(R.color.white));
                                    signday3.setTextColor(getResources().getColor(R.color.white));
                                    coin3.setTextColor(getResources().getColor(R.color.white));
                                    signday4.setTextColor(getResources().getColor(R.color.white));
                                    coin4.setTextColor(getResources().getColor(R.color.white));
                                    signday5.setTextColor(getResources().getColor(R.color.white));
                                    coin5.setTextColor(getResources().getColor(R.color.white));
                                    signday6.setTextColor(getResources().getColor(R.color.white));
                                    coin6.setTextColor(getResources().getColor(R.color.white));
                                    signday7.setTextColor(getResources().getColor(R.color.white));
                                    coin7.setTextColor(getResources().getColor(R.color.white));
                                    // With all seven tiles selected, every tap is refused in
                                    // onClick, because the count 7 meets even the highest
                                    // threshold.
                                    day1.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day2.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    qiandao_zhanwei.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day3.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day4.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day5.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));
                                    day6.setBackground(getResources().getDrawable(R.drawable.qiandao_sel));

                                }

                                // These texts are set for any count, including values outside 1 to
                                // 7 that skipped the tile styling.
                                signday.setText("已经连续签到" + lxnum + "天");
                                todaysign.setText(String.valueOf(getcoin));
                                tomorrowsign.setText("明天签到可获得" + nextdaycoin + "金币");

                                // centerCrop and the GlideRoundTransform are applied to the
                                // avatar, and DiskCacheStrategy.NONE keeps it out of the disk
                                // cache, so each reload fetches the image again.
                                RequestOptions myOptions = new    RequestOptions()
                                       .centerCrop()
                                       .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .transform(new GlideRoundTransform(9));
                                // headpic is appended to the static host as a path; Glide loads
                                // asynchronously and binds the request to this activity's
                                // lifecycle.
                                Glide.with(Activity_QianDao.this)
                                        .load("http://static.signin-service.example/"+headpic)
                                        .apply(myOptions)
                                        .into(touxiang);

                            }
                        }});

                        } catch (Exception e) {
                        // JSON and Gson errors are only printed, so a malformed reply leaves the
                        // screen as it was.
                        e.printStackTrace();
                    }
                }


        });
    }

    /**
     * Sends the sign-in request for today; the request carries only the token and no day number.
     */
    private void signDay(String token) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://api.signin-service.example//rest/user_v1_signDay").addHeader("token",
                        token).build();
        Call call = okHttpClient.newCall(request);
        // The callback keeps this activity and the token, so a successful reply can call
        // loadSignInfo with the same token.
        call.enqueue(new SignDayCallback(this, token));
    }

    @Override
    public void onClick(View v) {
        // A tile is refused when the loaded count already reaches its position, so tile N sends a
        // request only when fewer than N days are signed. Because the request names no day,
        // tapping the fifth tile with a count of 2 sends the same request as tapping the third.
        // Until a reload changes the list, repeated taps each send a request.
        switch (v.getId()) {
            // Threshold 3 because this container is the third tile in the row.
            case R.id.qiandao_zhanwei://第几日
                 if (signDayList.size() >= 3){
                    return;
                }else {
                    signDay(token);}
                break;
            // Signable only when no day is counted yet.
            case R.id.day1:
                if (signDayList.size()>= 1){
                    return;
                }else {
                    signDay(token);}
                break;
            case R.id.day2:
                if (signDayList.size() >= 2){
                    return;
                    }else{
                    signDay(token);}
                break;
            // day3 is the fourth tile, so its threshold is 4; each later tile is one higher.
            case R.id.day3:
                if (signDayList.size() >= 4){
                    return;
                    }else{
                    signDay(token);}
                break;
            case R.id.day4:
                if (signDayList.size() >= 5){
                    return;
                }else {
                    signDay(token);}
                break;
            case R.id.day5:
                if (signDayList.size() >= 6){
                    return;
                }else {
                    signDay(token);}
                break;
            // day6 is the seventh tile, so it is refused only when the count is 7.
            case R.id.day6:
                if (signDayList.size() >= 7){
                    return;
                }else {
                    signDay(token);}
                break;
            // Closes the screen without any further request.
            case R.id.back_signin:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or they return null.
        setContentView(R.layout.activity_qiandao);
        // Starts empty so that taps made before the first reply see a count of 0 and are not
        // refused.
        signDayList = new ArrayList<>();
        touxiang = findViewById(R.id.touxiang);
        todaysign = findViewById(R.id.todaysign);
        tomorrowsign = findViewById(R.id.tomorrowsign);
        signday = findViewById(R.id.signday);
        back = findViewById(R.id.back_signin);
        day1 = findViewById(R.id.day1);
        day2 = findViewById(R.id.day2);
        day3 = findViewById(R.id.day3);
        day4 = findViewById(R.id.day4);
        day5 = findViewById(R.id.day5);
        day6 = findViewById(R.id.day6);
        qiandao_zhanwei = findViewById(R.id.qiandao_zhanwei);

        signday1 = findViewById(R.id.signday1);
        signday2 = findViewById(R.id.signday2);
        signday3 = findViewById(R.id.signday3);
        signday4 = findViewById(R.id.signday4);
        signday5 = findViewById(R.id.signday5);
        signday6 = findViewById(R.id.signday6);
        signday7 = findViewById(R.id.signday7);
        coin1 = findViewById(R.id.coin1);
        coin2 = findViewById(R.id.coin2);
        coin3 = findViewById(R.id.coin3);
        coin4 = findViewById(R.id.coin4);
        coin5 = findViewById(R.id.coin5);
        coin6 = findViewById(R.id.coin6);
        coin7 = findViewById(R.id.coin7);
        // Every tile and the back button route to onClick, which tells them apart by view id.
        day1.setOnClickListener(this);
        day2.setOnClickListener(this);
        qiandao_zhanwei.setOnClickListener(this);
        day3.setOnClickListener(this);
        day4.setOnClickListener(this);
        day5.setOnClickListener(this);
        day6.setOnClickListener(this);
        back.setOnClickListener(this);
        // Makes the status and navigation bars transparent and lets the bar library switch to dark
        // status icons on light backgrounds.
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true).statusBarColor(R.color.transparent).autoStatusBarDarkModeEnable(true, 0.2f).init();

        SharedPreferences sp = getSharedPreferences("user",
                Activity.MODE_PRIVATE);
        // A missing token reads as "" and is still passed to loadSignInfo.
        token = sp.getString("token", "");
         sp.getString("userimg","");
        // Called last because its reply writes to the views bound above.
        loadSignInfo(token);


    }

}
