/*
 * Shows another user's profile, fetched by the id in the launching intent, and offers follow, chat
 * and video-call actions. onCreate binds the views, reads the session token and the viewer's own
 * sex from the "user" preferences, then calls postDetails. Its OkHttp callback parses the reply
 * with Gson on the main thread and fills the header, the counts, two horizontal lists and two
 * Flexbox rows of tag chips. The parsed detail also sets targetUserId, nickname, headPic and
 * userDetail, which onClick, likeUser and videoCall read later, so those actions depend on the
 * detail request having finished. Each request posts a JSON body with a "fuserid" key and a
 * "token" header, and only a reply whose "code" is "1" changes the screen.
 */
package com.cs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cs.adapter.DetailsAdapter;
import com.cs.adapter.DetailsOneAdapter;
import com.cs.dialog.AddMoneyPopupWindow;
import com.cs.entity.GetLikeSubmit;
import com.cs.entity.GetUserDetail;
import com.cs.entity.GetUserMoney;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.PublicUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;
import com.ui.TRTCVideoCallActivity;
import com.ui.UserModel;

import okhttp3.Call;
import okhttp3.Callback;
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
 * The activity is the click listener for its three action buttons, so onClick dispatches on the
 * view id instead of using separate listener objects.
 */
public class Details_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Adapter for the horizontal post list; it is created only inside the detail reply handler, so
     * it stays null until that reply has been parsed.
     */
    private DetailsAdapter postAdapter;
    /**
     * Adapter for the horizontal album list; like the post adapter, it is built only after the
     * detail reply arrives.
     */
    private DetailsOneAdapter albumAdapter;
    private RecyclerView postList;
    private RecyclerView albumList;
    /**
     * Id of the viewed user, taken from the "fuserid" intent extra; postDetails and videoCall send
     * it as the request's "fuserid" value.
     */
    private String userId;
    /**
     * Session token from the "user" preferences, sent as the "token" header on every request; it
     * falls back to an empty string when nothing is saved.
     */
    private String authToken;
    private TextView contentCounts;//动态数量
    private LinearLayout like_btn, videocall, chat;//关注/ 视频/ 聊天
    private String nickname;
    private String headPic;
    /**
     * User id as returned in the detail reply. likeUser and the video call use it as their target,
     * and it stays null until postDetails has succeeded.
     */
    private String targetUserId;
    private FlexboxLayout userInfoBox, hobbyBox;

    private ImageView heads;
    private TextView signatureView;
    private ImageView verifiedIcon;
    private TextView verifyStatus;
    private ImageView likeIcon;
    /**
     * The viewer's own sex from preferences, defaulting to 0. videoCall acts only when it is 1 or
     * 2, so with the default a tap on video call shows nothing.
     */
    private int userSex;
    /**
     * Follow state from the detail reply: 1 means already followed, and any other value shows the
     * follow prompt.
     */
    private int likeState;
    private TextView likeText;
    private TextView priceText;  // 价格显示
    private TextView albumCounts;
    private TextView hobbyMessage;
    /**
     * Whole parsed detail reply. It stays null until the first successful fetch, and the chat
     * branch of onClick checks it before use.
     */
    private GetUserDetail userDetail;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_);

        // Keeps content out from under the status bar and switches the status-bar text and
        // navigation icons to dark for the light page background.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();

        // 个人动态
        postList = findViewById(R.id.detail_recyler2);

        // 相册图片
        albumList = findViewById(R.id.detail_recyler);

        //个人信息
        userInfoBox = findViewById(R.id.userinfo_box);
        hobbyBox = findViewById(R.id.userhobby_box);
        verifiedIcon = findViewById(R.id.identification_icon);
        verifyStatus = findViewById(R.id.user_identification);
        signatureView = findViewById(R.id.user_tag);
        contentCounts = findViewById(R.id.content_counts);
        albumCounts = findViewById(R.id.album_counts);
        heads = findViewById(R.id.share_head);

        // 关注/视频/聊天
        likeIcon = findViewById(R.id.privacy_icon);
        likeText = findViewById(R.id.privacy);
        like_btn = findViewById(R.id.like);
        videocall = findViewById(R.id.video_call);
        chat = findViewById(R.id.chat);
        priceText = findViewById(R.id.linfo);
        hobbyMessage = findViewById(R.id.user_haddf);

        // The listeners are attached before any data is loaded, so each handler must cope with
        // taps that arrive before the detail reply.
        videocall.setOnClickListener(this);
        chat.setOnClickListener(this);
        like_btn.setOnClickListener(this);

        // 获取对方用户id,为后续获取用户信息使用
        Intent it = getIntent();
        // The profile id comes only from this extra; it goes straight into the detail and money
        // request bodies.
        userId = it.getStringExtra("fuserid");
        // 登录令牌和性别
        pref = getSharedPreferences("user", MODE_PRIVATE);
        authToken = pref.getString("token", "");
        userSex = pref.getInt("sex", 0);
        // Starts the asynchronous fetch. onCreate returns at once, so the views show their layout
        // defaults until the reply is applied on the main thread.
        postDetails(userId);

    }

    /**
     * 转换dp为px
     */
    private float dpToPx(float dp) {
        // Uses the current screen density. For example, at density 3.0 dpToPx(6) returns 18.0, and
        // callers cast the result to int, which drops any fraction.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * 获取用户详细信息
     *
     * @param userId 需要获取的用户id
     */
    private void postDetails(String userId) {
        // A new client is built on each call. The body becomes {"fuserid": id} and is posted as
        // UTF-8 JSON to the detail endpoint.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("fuserid", userId);
        String json = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/user_v1_otherDetail");
        builder.addHeader("token", authToken);
        builder.post(requestBody);
        Request request = builder.build();
        //开启异步线程来执行网络请求
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            //执行失败
            @Override
            public void onFailure(Call call, IOException e) {
            }

            //请求成功
            @Override
            public void onResponse(Call call, Response response) {
                // Reading the body, parsing the JSON and a missing "code" key all throw into the
                // catch below, which only prints the trace; the screen then keeps its initial
                // state.
                try {
                    final String responseStr = response.body().string();
                    JSONObject json = new JSONObject(responseStr);
                    // The code is compared as text, so a numeric 1 and the string "1" both count
                    // as success, while a value such as 1.0 would not.
                    String code = json.get("code").toString();
                    if (code.equals("1")) {
                        //在主线程中更新UI
                        runOnUiThread(new Runnable() {
                            // This Runnable runs later on the main thread, outside the try in
                            // onResponse, so an exception thrown inside it is not caught by that
                            // handler.
                            @Override
                            public void run() {
                                // The reply can arrive after the user has left the screen.
                                // Returning here avoids touching views or starting a Glide load
                                // for a destroyed activity, which Glide rejects.
                                if (isDestroyed()) return;
                                // The custom adapter is registered for both primitive int and
                                // boxed Integer, so every int field of GetUserDetail is read
                                // through it.
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())//int
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())//Integer
                                        .create();
                                // The already-parsed JSONObject is turned back into a string and
                                // mapped onto GetUserDetail; every value below is read through
                                // getData().getInfo().
                                userDetail = gson.fromJson(json.toString(), GetUserDetail.class);

                                // 关注的状态
                                likeState = userDetail.getData().getInfo().getLikeBtn();
                                // Only a value of 1 shows the followed icon and the "已关注" label; 0
                                // or any other value shows the follow prompt.
                                if (likeState == 1) {
                                    likeIcon.setImageResource((R.drawable.guanzhuing));
                                    likeText.setText("已关注");
                                } else {
                                    likeIcon.setImageResource((R.drawable.guanzhu));
                                    likeText.setText("关注");
                                }

                                // 视频的费用
                                int videoPrice = userDetail.getData().getInfo().getVideo_price();

                                // 性别为1时显示视频
                                if (userDetail.getData().getInfo().getSex() == 1) {
                                    priceText.setText("视频");
                                    // 否则显示每分钟的金币数量
                                } else {
                                    priceText.setText(videoPrice + "币/分钟");

                                }

                                targetUserId = userDetail.getData().getInfo().getUserid();
                                int isIdCard = userDetail.getData().getInfo().getIsidcard();
                                // Verification status: 1 shows the badge and a verified label, 2
                                // shows a pending label, and 3 or 4 show a grey "not verified"
                                // label. Any other value leaves the layout's default icon and text
                                // unchanged.
                                if (isIdCard == 1) {
                                    verifiedIcon.setVisibility(View.VISIBLE);
                                    verifyStatus.setText("已认证");
                                } else if (isIdCard == 2) {
                                    verifiedIcon.setVisibility(View.GONE);
                                    verifyStatus.setText("审核中");
                                } else if (isIdCard == 3 || isIdCard == 4) {
                                    verifiedIcon.setVisibility(View.GONE);
                                    verifyStatus.setText("用户还未认证");
                                    verifyStatus.setTextColor(getResources().getColor(R.color.tx_BC4));

                                }
                                //  个人动态  相册  的数量
                                int contentSize = userDetail.getData().getInfo().getContentArray().size();
                                int albumSize = userDetail.getData().getInfo().getAlbumArray().size();
                                albumCounts.setText(String.valueOf(albumSize));
                                contentCounts.setText(String.valueOf(contentSize));

                                // 个性签名
                                String signature = userDetail.getData().getInfo().getXuanyan();
                                // An empty signature is replaced by a grey placeholder; any
                                // non-empty text is shown as is.
                                if (!signature.equals("")) {
                                    signatureView.setText(signature);
                                } else {
                                    signatureView.setText("用户未填写宣言");
                                    signatureView.setTextColor(getResources().getColor(R.color.tx_BC4));

                                }

                                //头像 昵称
                                headPic = userDetail.getData().getInfo().getHeadpic();
                                // headPic and nickname are kept in fields because the video call
                                // later needs them for the call target's name and avatar.
                                nickname = userDetail.getData().getInfo().getNickname();
                                // 头像
                                // 用Glide加载图片
                                Glide.with(Details_Activity.this).load("http://img.app.example/" + headPic).into(heads);

                                // 个人动态
                                postAdapter = new DetailsAdapter(Details_Activity.this, userDetail.getData().getInfo().getContentArray());
                                postAdapter.setOnItemClickListener(new DetailsAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String itemId) {
                                        //item中的点击事件
                                        Intent intent = new Intent(Details_Activity.this, Activity_DtDetails.class);
                                        //点击item回传position，用于跳转查看点击的是那一条
                                        intent.putExtra("position", itemId);
                                        startActivity(intent);
                                    }
                                });
                                // 相册
                                albumAdapter = new DetailsOneAdapter(Details_Activity.this, userDetail.getData().getInfo().getAlbumArray());
                                // On an album tap, two parallel lists of length albumSize are
                                // built in album order: full thumbnail URLs and each image's type
                                // as text. Index position in both therefore refers to the same
                                // picture; for example, a tap on the third thumbnail sends pos 2.
                                albumAdapter.setOnPositionClickListener(new DetailsOneAdapter.OnPositionClickListener() {
                                    @Override
                                    public void onPositionClick(int position) {
                                        //用于存放所有可以加载的图片
                                        ArrayList<String> imgUrls = new ArrayList<>();
                                        for (int i = 0; i < albumSize; i++) {
                                            imgUrls.add("http://img.app.example/" + userDetail.getData().getInfo().getAlbumArray().get(i).getThumb());
                                        }
                                        //用于存放所有可以加载的图片是不是付费图片
                                        ArrayList<String> istypes = new ArrayList<>();
                                        for (int i = 0; i < albumSize; i++) {
                                            istypes.add(String.valueOf(userDetail.getData().getInfo().getAlbumArray().get(i).getType()));
                                        }
                                        //点击item回传position，用于跳转查看点击的是那一张
                                        Intent intent = new Intent(Details_Activity.this, Activity_BigImageLooker.class);
                                        intent.putExtra("pos", position);
                                        intent.putExtra("fuserid", userDetail.getData().getInfo().getUserid());
                                        intent.putExtra("username", userDetail.getData().getInfo().getNickname());
                                        intent.putExtra("userhead", userDetail.getData().getInfo().getHeadpic());
                                        // Along with the position and lists, the viewer gets the
                                        // owner's id, nickname and relative avatar path, plus a
                                        // fixed "istype" marker.
                                        intent.putExtra("istype", "nomy");
                                        intent.putStringArrayListExtra("imgPaths", imgUrls);
                                        intent.putStringArrayListExtra("type", istypes);
                                        startActivity(intent);
                                    }

                                });

                                // 设置Flexbox
                                int per = (int) dpToPx(6);
                                int top = (int) dpToPx(3);
                                int leftRight = (int) dpToPx(11);
                                // Both lists scroll horizontally in normal order; the adapters are
                                // attached only after their layout managers are set.
                                postList.setLayoutManager(new LinearLayoutManager(Details_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                                albumList.setLayoutManager(new LinearLayoutManager(Details_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                                postList.setAdapter(postAdapter);
                                albumList.setAdapter(albumAdapter);

                                int userCount = userDetail.getData().getInfo().getUserinfoArray().size();
                                if (userCount > 0) {
                                    for (int i = 0; i < userCount; i++) {
                                        // The 8dp right and bottom margins separate chips both
                                        // within a row and between rows when the Flexbox wraps.
                                        int margin = (int) dpToPx(8);
                                        TextView userInfo = new TextView(Details_Activity.this);
                                        userInfo.setPadding(leftRight, top, leftRight, top);
                                        userInfo.setGravity(Gravity.CENTER);
                                        FlexboxLayout.LayoutParams userinfoParam = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        userinfoParam.setMargins(0, 0, margin, margin);
                                        userInfo.setText(userDetail.getData().getInfo().getUserinfoArray().get(i).getTitle());
                                        Drawable drawable1 = getResources().getDrawable(R.drawable.shape_userinfo_chn);
                                        Drawable drawable2 = getResources().getDrawable(R.drawable.sharp_userinfo_mar);
                                        Drawable drawable3 = getResources().getDrawable(R.drawable.shape_userinfo_face);
                                        //获取当前属性的type值
                                        int type = userDetail.getData().getInfo().getUserinfoArray().get(i).getValue();

                                        if (type == 1) {
                                            // setCompoundDrawables draws only within the
                                            // drawable's bounds, so the bounds are set to its
                                            // intrinsic minimum size first.
                                            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                            userInfo.setCompoundDrawables(drawable1, null, null, null);
                                            userInfo.setPadding(per, top, per, top);
                                        } else if (type == 2) {
                                            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                                            userInfo.setCompoundDrawables(drawable2, null, null, null);
                                            userInfo.setPadding(per, top, per, top);
                                        }
                                        if (type == 3) {
                                            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                                            userInfo.setCompoundDrawables(drawable3, null, null, null);
                                            userInfo.setPadding(per, top, per, top);
                                        }

                                        // Every info chip shares the same grey rounded background,
                                        // main text colour and 11sp text, whatever its type.
                                        userInfo.setBackground(getResources().getDrawable(R.drawable.shape_grayeee_20));
                                        userInfo.setTextColor(getResources().getColor(R.color.maintext));
                                        userInfo.setTextSize(11);
                                        // addView first gives the chip default parameters; the
                                        // following setLayoutParams replaces them with the
                                        // wrap-content size and margins.
                                        userInfoBox.addView(userInfo);
                                        userInfo.setLayoutParams(userinfoParam);
                                    }
                                }


                                // 兴趣爱好
                                int hobbyCount = userDetail.getData().getInfo().getMyhobbyArray().size();
                                // When there is at least one hobby, the empty-state message is
                                // hidden and one styled chip is added per hobby.
                                if (hobbyCount > 0) {
                                    hobbyMessage.setVisibility(View.GONE);
                                    for (int i = 0; i < hobbyCount; i++) {
                                        TextView hobbyTextView = new TextView(Details_Activity.this);
                                        hobbyTextView.setGravity(Gravity.CENTER);
                                        FlexboxLayout.LayoutParams hobbyParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        int margin = (int) dpToPx(8);
                                        hobbyParams.setMargins(0, 0, margin, margin);
                                        String hobbyString = userDetail.getData().getInfo().getMyhobbyArray().get(i).getTitle();
                                        String hobbyStyle = userDetail.getData().getInfo().getMyhobbyArray().get(i).getType();
                                        // The hobby's type string picks a matching background and
                                        // text colour. Only the six listed types get their own
                                        // style, and any other string falls back to the grey
                                        // default.
                                        if (hobbyStyle.equals("sport")) {
                                            hobbyTextView.setBackground(getResources().getDrawable(R.drawable.shape_sport));
                                            hobbyTextView.setTextColor(getResources().getColor(R.color.tx_DB2));
                                        } else if (hobbyStyle.equals("music")) {
                                            hobbyTextView.setBackground(getResources().getDrawable(R.drawable.shape_music));
                                            hobbyTextView.setTextColor(getResources().getColor(R.color.tx_D95));
                                        } else if (hobbyStyle.equals("food")) {
                                            hobbyTextView.setBackground(getResources().getDrawable(R.drawable.shape_food));
                                            hobbyTextView.setTextColor(getResources().getColor(R.color.tx_C5F));
                                        } else if (hobbyStyle.equals("movie")) {
                                            hobbyTextView.setBackground(getResources().getDrawable(R.drawable.shape_famous));
                                            hobbyTextView.setTextColor(getResources().getColor(R.color.tx_ED1));
                                        } else if (hobbyStyle.equals("author")) {
                                            hobbyTextView.setBackground(getResources().getDrawable(R.drawable.shape_auth));
                                            hobbyTextView.setTextColor(getResources().getColor(R.color.tx_E58));
                                        } else if (hobbyStyle.equals("books")) {
                                            hobbyTextView.setBackground(getResources().getDrawable(R.drawable.shape_books));
                                            hobbyTextView.setTextColor(getResources().getColor(R.color.tx_5A5));
                                        } else {
                                            hobbyTextView.setBackground(getResources().getDrawable(R.drawable.shape_grayeee_20));
                                            hobbyTextView.setTextColor(getResources().getColor(R.color.maintext));
                                        }
                                        hobbyTextView.setText(hobbyString);
                                        hobbyTextView.setTextSize(11);
                                        hobbyTextView.setPadding(leftRight, top, leftRight, top);
                                        // Hobby chips are appended after any views the box already
                                        // holds, and the same two-step layout-parameter order is
                                        // used as for the info chips.
                                        hobbyBox.addView(hobbyTextView);
                                        hobbyTextView.setLayoutParams(hobbyParams);
                                    }
                                    // 兴趣为空
                                } else {
                                    // With no hobbies, the message view is shown in the grey used
                                    // for other empty states.
                                    hobbyMessage.setVisibility(View.VISIBLE);
                                    hobbyMessage.setTextColor(getResources().getColor(R.color.tx_BC4));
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
     * 视频通话
     */
    private void videoCall() {

        // Fetches the balances and call price for the viewed user, using the same "fuserid" JSON
        // body and token header as the detail request.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("fuserid", userId);  // 对方ID
        String json = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder request = new Request.Builder();
        request.url("https://api.app.example//rest/video_v1_getMoney");
        request.addHeader("token", authToken);
        request.post(requestBody);
        Request request1 = request.build();
        //开启异步线程来执行网络请求
        mOkHttpClient.newCall(request1).enqueue(new Callback() {
            //执行失败
            @Override
            public void onFailure(Call call, IOException e) {
            }

            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read outside the try, so an IOException here leaves onResponse
                // through its throws clause; only JSONException is caught below.
                final String responseStr = response.body().string();
                try {
                    JSONObject json = new JSONObject(responseStr);
                    String code = json.get("code").toString();
                    if (code.equals("1")) {
                        //在主线程中更新UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())//int
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())//Integer
                                        .create();

                                // From the reply, usefee is the balance checked for a viewer of
                                // sex 1, other_usefee is the other party's balance checked for a
                                // viewer of sex 2, and price is the amount both are compared
                                // against.
                                GetUserMoney userMoney = gson.fromJson(json.toString(), GetUserMoney.class);
                                int usefee = userMoney.getData().getUsefee();
                                int price = userMoney.getData().getPrice();
                                int fuserFee = userMoney.getData().getOther_usefee();

                                // Only viewers of sex 1 or 2 get a result. With sex 2 the other
                                // party's balance decides: for example, price 30 and other_usefee
                                // 20 only shows a toast and starts no call.
                                if (userSex == 2) {
                                    if (fuserFee < price) {  //  对方金币不足 无法发起视频
                                        Toast.makeText(Details_Activity.this, "这个小哥哥没有金币无法连接视频叫他充值哦~", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The call target is built from fields filled by
                                        // postDetails: the server user id, the nickname and the
                                        // full avatar URL. The call opens with that single user,
                                        // and this screen is closed.
                                        UserModel model = new UserModel();
                                        model.userId = targetUserId;
                                        model.userName = nickname;
                                        model.userAvatar = "http://img.app.example/" + headPic;
                                        List<UserModel> list = new ArrayList<>();
                                        list.add(model);
                                        TRTCVideoCallActivity.startCall(Details_Activity.this, list);
                                        finish();
                                    }

                                } else if (userSex == 1) {  // 男方有没有钱分开算

                                    // With sex 1 the viewer's own balance decides: for example,
                                    // usefee 20 against price 30 opens the recharge screen instead
                                    // of calling.
                                    if (usefee < price) {
                                        // 跳转到充值界面
                                        Intent intent = new Intent();
                                        intent.setClass(Details_Activity.this, AddMoneyPopupWindow.class);
                                        startActivity(intent);
                                    } else {
                                        UserModel model = new UserModel();
                                        model.userId = targetUserId;
                                        model.userName = nickname;
                                        model.userAvatar = "http://img.app.example/" + headPic;
                                        List<UserModel> list = new ArrayList<>();
                                        list.add(model);
                                        TRTCVideoCallActivity.startCall(Details_Activity.this, list);
                                        finish();
                                    }
                                }


                            }
                        });
                    } else {
                        code.equals("-2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 点赞加关注
     *
     * @param userId 需要关注的用户id
     */
    public void likeUser(String userId) {
        // The parameter shadows the userId field; onClick passes targetUserId, which is the id
        // returned by the detail reply.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("fuserid", userId);
        String json = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/user_v1_likeSubmit");
        builder.addHeader("token", authToken);
        builder.post(requestBody);
        Request request = builder.build();
        //开启异步线程来执行网络请求
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            //执行失败
            @Override
            public void onFailure(Call call, IOException e) {
            }

            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in videoCall, reading the body can throw IOException out of onResponse, while
                // JSON errors are only printed.
                final String s = response.body().string();
                try {
                    JSONObject json = new JSONObject(s);
                    String code = json.get("code").toString();
                    // On success the button switches to the followed icon and label, whatever it
                    // showed before.
                    if (code.equals("1")) {
                        //在主线程中更新UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                GetLikeSubmit likeSubmit = gson.fromJson(json.toString(), GetLikeSubmit.class);
                                likeIcon.setImageResource((R.drawable.guanzhuing));
                                likeText.setText("已关注");
                            }
                        });
                    } else {
                        // Any other code shows the server's "msg" text. A missing "msg" key throws
                        // JSONException and ends in the catch without a toast.
                        String message = json.get("msg").toString();
                        // Toast 只能在主线程显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Details_Activity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The view id decides which of the three registered buttons was tapped; other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.like:
                // targetUserId is only set once the detail reply has been applied.
                likeUser(targetUserId);
                break;
            case R.id.chat:
                // Chat is ignored until the profile has loaded, because the chat target's id,
                // nickname and avatar all come from userDetail.
                if (userDetail == null) break;
                // The chat target is the server's user id and nickname, with the avatar prefixed
                // by the fixed image host.
                PublicUtils.goToChar(this, "0", userDetail.getData().getInfo().getUserid(), userDetail.getData().getInfo().getNickname(), "http://img.app.example/" + userDetail.getData().getInfo().getHeadpic());
                break;
            case R.id.video_call:
                // videoCall always sends a fresh balance request; whether a call starts depends on
                // that reply and the viewer's sex.
                videoCall();
                break;
            default:
                break;
        }
    }
}
