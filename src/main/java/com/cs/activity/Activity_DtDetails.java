/*
 * Shows one post's detail screen. onCreate reads the session token, viewer sex and viewer id from
 * the "user" preferences and binds the views. When the "position" extra is non-empty it calls
 * loadPostDetail, whose DetailCallback and DetailRenderTask fill the views and set authorId,
 * authorSex and likeState. The follow button and the header avatar read those fields, so they
 * depend on a finished detail load. Every request is an asynchronous OkHttp POST of a JSON body
 * with a token header; responses are parsed on OkHttp's thread and UI changes go through
 * runOnUiThread. A successful reply or review audit calls loadPostDetail again, which rebuilds the
 * whole screen.
 */
package com.cs.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.adapter.PingLunAdapter;
import com.cs.dialog.InputTextMsgDialog;
import com.cs.dialog.VipPopupWindow;
import com.cs.entity.GetLikeSubmit;
import com.cs.entity.IndexEntity;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;
import com.youth.banner.Banner;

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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLayoutChangeListener so that onResume can register this activity on the top bar
 * view and onLayoutChange can dismiss the input dialog.
 */
public class Activity_DtDetails extends Activity   implements View.OnLayoutChangeListener {
    /**
     * Author of the loaded post, written by DetailRenderTask; it stays null until a detail
     * response has been rendered, so follow or avatar taps before that pass null.
     */
    String authorId;
    String userId;
    /**
     * Author sex from the detail response; 0 until the detail is rendered.
     */
    int authorSex;
    /**
     * Viewer sex from preferences, 0 when the key is missing.
     */
    int userSex;
    /**
     * Follow state: the follow button cancels when it is 1 and follows otherwise. It is set from
     * the detail's likeBtn and from the islike value in follow and unfollow responses.
     */
    int likeState;
    VideoView videoView;
    private LinearLayout bottomLayout;
    Banner banner;
    ImageView avatarView;
    PingLunAdapter replyAdapter;
    Button followButton;
    TextView reviewListCountView;
    TextView nicknameView;
    TextView titleView;
    TextView contentView;
    TextView timeView;
    TextView reviewNumView;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    private String postId;
    private String token;
    private String replyTargetId;
    InputTextMsgDialog inputDialog;
    private TextView commentEntryView;
    ImageView vipBadge;
    ImageView idCardBadge;
    private ImageView nymphBadge;
    private int screenHeight = 0;
    private View topBarView;

    /**
     * Asks the server whether the viewer may open another user's profile. The body is an empty
     * JSON object, so only the token header identifies the viewer. Code 1 opens Details_Activity
     * for authorId when see_detail_free_num is above zero, and VipPopupWindow when it is zero or
     * less. Code -2 opens the login screen, and any other code opens VipPopupWindow. Failures and
     * unparsable bodies show nothing.
     */
    final void checkDetailAccess(String authorId) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<>();

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder_ = new Request.Builder();
        builder_.url("https://api.postapp.example/rest/user_v1_updateSeeDetailNum");
        builder_.addHeader("token", token);
        builder_.post(body);
        client.newCall(builder_.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // ResponseBody.string() reads the whole body and closes it, so the body can be
                // consumed only once.
                final String data = response.body().string();

                try {
                    JSONObject json = new JSONObject(data);
                    // The code is compared as text, so a numeric 1 and the string "1" both match.
                    String code = json.get("code").toString();
                    if (code.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The already parsed JSONObject is turned back into text so Gson
                                // can map it onto IndexEntity for the free-view count.
                                final IndexEntity entity = new Gson().fromJson(json.toString(), IndexEntity.class);
                                int leftCount = entity.getData().getSee_detail_free_num();
                                Intent intent;
                                // For example, see_detail_free_num 0 leads to VipPopupWindow and 3
                                // leads to the profile screen.
                                if (leftCount <= 0) {
                                    intent = new Intent();
                                    intent.setClass(Activity_DtDetails.this, VipPopupWindow.class);
                                } else {
                                    intent = new Intent(Activity_DtDetails.this, Details_Activity.class);
                                    intent.putExtra("fuserid", authorId);
                                }
                                startActivity(intent);
                            }
                        });
                    } else if (code.equals("-2")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_DtDetails.this, Login_GetCode_Activity.class);
                        startActivity(intent);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(Activity_DtDetails.this, VipPopupWindow.class);
                                startActivity(intent);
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
     * Posts a reply with postid, reviewid and content. On code 1 it shows a toast and reloads the
     * detail using this activity's postId field rather than the postId parameter, so the review
     * list and counts refresh. Other codes and network failures give no feedback.
     */
    final void submitReply(String postId, String reviewId, String body) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("postid", postId);
        params.put("reviewid", reviewId);
        params.put("content", body);

        String json = new Gson().toJson(params);
        RequestBody body_ = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder_ = new Request.Builder();
        builder_.url("https://api.postapp.example//rest/post_v1_reviewAdd");
        builder_.addHeader("token", token);
        builder_.post(body_);
        client.newCall(builder_.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String data = response.body().string();
                Log.i("data", data);
                try {
                    JSONObject json = new JSONObject(data);
                    String code = json.get("code").toString();
                    if (code.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Activity_DtDetails.this, "评论成功", Toast.LENGTH_SHORT).show();
                                loadPostDetail(Activity_DtDetails.this.postId);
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
     * Fetches the post detail. DetailCallback parses it and posts a DetailRenderTask to the UI
     * thread, which rebinds every view and replaces the review adapter. onCreate calls it first,
     * and it is called again after each successful reply or audit, so every call rebuilds the
     * whole screen.
     */
    final void loadPostDetail(String postId) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("postid", postId);

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder_ = new Request.Builder();
        builder_.url("https://api.postapp.example//rest/post_v1_detail");
        builder_.addHeader("token", token);
        builder_.post(body);
        client.newCall(builder_.build()).enqueue(new DetailCallback(this, postId));
    }


    /**
     * Unfollows the author. On code 1 it applies the "+关注" styling, the same styling
     * DetailRenderTask uses for likeState 0. Any other code shows a generic network-error toast.
     */
    private void cancelFollow(final String talent_userId) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("fuserid", talent_userId);

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder_ = new Request.Builder();
        builder_.url("https://api.postapp.example//rest/user_v1_likeCancel");
        builder_.addHeader("token", token);
        builder_.post(body);
        client.newCall(builder_.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String data = response.body().string();

                try {
                    JSONObject json = new JSONObject(data);
                    String code = json.get("code").toString();
                    if (code.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final GetLikeSubmit entity = new Gson().fromJson(json.toString(), GetLikeSubmit.class);
                                // likeState takes the islike value the server returns rather than
                                // a fixed 0, so the next tap branches on the server's state.
                                likeState = entity.getData().getIslike();
                                followButton.setText("+关注");
                                followButton.setBackground(getResources().getDrawable(2131230830));
                                followButton.setTextColor(getResources().getColor(R.color.white));
                                Toast.makeText(Activity_DtDetails.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Activity_DtDetails.this, "网络链接异常请再试试~", Toast.LENGTH_SHORT).show();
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
     * Follows the author. On code 1 it applies the "已关注" styling that DetailRenderTask uses for a
     * nonzero likeState. On any other code it shows the server's msg text as a toast.
     */
    public void followUser(final String talent_userId) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("fuserid", talent_userId);

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder_ = new Request.Builder();
        builder_.url("https://api.postapp.example//rest/user_v1_likeSubmit");
        builder_.addHeader("token", token);
        builder_.post(body);
        client.newCall(builder_.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String data = response.body().string();

                try {
                    JSONObject json = new JSONObject(data);
                    String code = json.get("code").toString();
                    if (code.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final GetLikeSubmit entity = new Gson().fromJson(json.toString(), GetLikeSubmit.class);
                                likeState = entity.getData().getIslike();
                                followButton.setText("已关注");
                                followButton.setBackground(getResources().getDrawable(2131230831));
                                followButton.setTextColor(getResources().getColor(2131099866));
                                Toast.makeText(Activity_DtDetails.this, "关注成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // msg is read here on OkHttp's thread; JSONObject.get throws JSONException
                        // when the key is missing, so then no toast appears.
                        final String msg = json.get("msg").toString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Activity_DtDetails.this, msg, Toast.LENGTH_SHORT).show();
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
     * Posts reviewid and postid to whichever endpoint the caller passes: ReviewAuditListener and
     * ReviewAuditWithTextListener choose the refuse or the agree URL. ReviewSubmitCallback then
     * reloads the detail when the code is 1.
     */
    public void auditReview(String id, String postId, String reviewUrl) {

        OkHttpClient client = new OkHttpClient();
        Map<String, String> params = new HashMap<>();
        params.put("reviewid", id);
        params.put("postid", postId);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder_ = new Request.Builder();
        builder_.url(reviewUrl);
        builder_.addHeader("token", token);
        builder_.post(body);
        client.newCall(builder_.build()).enqueue(new ReviewSubmitCallback(this, postId));
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it normally only when the
        // player reports it did not consume it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493105);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(com.tencent.qcloud.tim.uikit.R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Session values come from the private "user" preferences; missing keys give empty strings
        // and sex 0.
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        token = prefs.getString("token", "");
        userSex = prefs.getInt("sex", 0);
        userId = prefs.getString("userid", "");
        final Intent intent = getIntent();
        // The post id arrives in the "position" extra. The request starts before the views are
        // bound, but the render is posted to the UI thread and therefore runs after onCreate
        // returns.
        postId = intent.getStringExtra("position");
        intent.getStringExtra("url");
        if (!TextUtils.isEmpty(postId)) {
            loadPostDetail(postId);
        }
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(true);
        topBarView = findViewById(R.id.rl_top);
        reviewListCountView = findViewById(R.id.tv_tag2);
        reviewNumView = findViewById(R.id.tv_review_num);
        banner = findViewById(R.id.banner);
        avatarView = findViewById(R.id.avatar_white);
        nicknameView = findViewById(R.id.nickname);
        vipBadge = findViewById(R.id.isvip);
        idCardBadge = findViewById(R.id.acid_deposit);
        nymphBadge = findViewById(R.id.nymph_icon);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_tag_tags);
        timeView = findViewById(R.id.time_diff_white);
        followButton = findViewById(R.id.follow_user);
        commentEntryView = findViewById(R.id.text2);
        recyclerView = findViewById(R.id.recycler);
        bottomLayout = findViewById(R.id.ll_onclick);
        videoView = findViewById(R.id.mVideo);
        recyclerView.setNestedScrollingEnabled(false);

        inputDialog = new InputTextMsgDialog(this, 2131821099);

        WindowManager wm = this.getWindowManager();
        screenHeight = wm.getDefaultDisplay().getHeight();
        final int keyHeight = screenHeight / 3;

        videoView.setVideoController(controller);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the likeState last set by the detail render or by a follow or
                // unfollow response.
                if (likeState == 1) {
                    cancelFollow(authorId);
                } else {
                    followUser(authorId);
                }
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0. 自己
                if (userId.equals(authorId)) {
                    return;
                }
                // 1.同性
                if (userSex == authorSex) {
                    return;
                }
                // After the self and same-sex checks, only viewers with sex 1 go on. For example,
                // a viewer with sex 0 (missing preference) looking at an author with sex 1 gets no
                // reaction.
                if (userSex != 1) return;
                long exptime = prefs.getLong("exptime", 0);
                // exptime is compared in whole seconds. With currentTimeMillis 5,000,900 the time
                // is 5,000, so an exptime of 5,001 counts as VIP and 5,000 does not.
                long time = System.currentTimeMillis() / 1000;
                String isvip = prefs.getString("isvip", "");
                // VIP
                if (isvip.equals("1") && (time < exptime)) {
                    //满足条件直接进入
                    Intent intent = new Intent(Activity_DtDetails.this, Details_Activity.class);
                    intent.putExtra("fuserid", authorId);
                    startActivity(intent);
                } else {
                    // Viewers without an unexpired VIP flag go through the server-side free-view
                    // check.
                    checkDetailAccess(authorId);
                }
            }
        });

        commentEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap installs a fresh send listener that posts a reply using replyTargetId.
                // This replaces any listener ReplyClickListener set for a specific review.
                inputDialog.setOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        //点击发送按钮后，回调此方法
                        submitReply(postId, replyTargetId, msg);
                    }
                });
                inputDialog.show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // showKeyboard runs 200 ms after show, on the Timer's own background
                        // thread.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            public void run() {
                                inputDialog.showKeyboard();
                            }
                        }, 200);
                    }
                });
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is destroyed.
        videoView.release();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Dismisses the input dialog when both bottoms are nonzero and the view's bottom is no
        // more than 200 px below the visible frame's bottom. For example, bottom 150 with a
        // visible bottom of 1800 gives -1650, which passes.
        if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 200) {
            if (inputDialog == null) return;
            inputDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the screen is hidden and resumes in onResume.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout-change listener is added each time the activity resumes.
        topBarView.addOnLayoutChangeListener(this);
        videoView.resume();
    }


}
