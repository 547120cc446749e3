/*
 * Shows the signed-in user's own profile page and lets them add photos or a video to their album.
 * On each resume, loadUserDetail posts the saved token, parses the reply with Gson and fills in
 * the badge, signature, head picture, content and album strips and two tag rows. fetchImgToken
 * gets an upload token for Qiniu storage and keeps it in both the imgToken field and the "user"
 * preferences. Images are cropped with UCrop and each crop result is uploaded in onActivityResult;
 * a video goes through VideoPickCallback, VideoUploadTask and VideoUploadCallback. Each successful
 * upload is registered through addAlbum, which then reloads the profile, and the upload fields
 * below are shared by all these steps.
 */
package com.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cs.adapter.ActionImgAdapter;
import com.cs.adapter.UserActionImgAdapter;
import com.cs.adapter.UserImgAdapter;
import com.cs.dialog.BottomDialog;
import com.cs.entity.GetImgTokent;
import com.cs.entity.GetMyFragment;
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
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.VideoMultipleWrapper;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_UserUp extends AppCompatActivity implements View.OnClickListener {
    private UserImgAdapter albumAdapter;
    private RecyclerView albumRecycler;
    private UserActionImgAdapter userActionAdapter;
    private RecyclerView contentRecycler;
    private ImageView backButton;
    private ImageView postActionButton;
    private TextView contentCountText;
    private TextView albumCountText;
    private TextView editDetailsButton;
    private TextView signatureText;
    private TextView verifiedText;
    private TextView userInfoEmptyText;
    private TextView hobbyEmptyText;
    private ImageView addAlbumButton;
    private ImageView headImage;
    private ImageView verifiedBadge;
    private FlexboxLayout userInfoTags;
    private FlexboxLayout hobbyTags;

    /**
     * Verification status from the last detail load; it stays 0 until a reply arrives. A value of
     * 1 shows the badge, and the real-name row's click handler then does nothing.
     */
    private int idCardStatus;
    /**
     * Last parsed detail reply; the album click listener reads it when tapped, so it uses the most
     * recent load.
     */
    private GetMyFragment userInfo;

    private SharedPreferences mPrefs;
    /**
     * Session token from the "user" preferences, or "" when absent, sent as the "token" header on
     * every request here.
     */
    private String token;
    /**
     * Qiniu upload token; it starts as the cached preference value and is replaced once
     * fetchImgToken's reply arrives.
     */
    private String imgToken;
    private LinearLayout editInfoLayout;
    private LinearLayout editTagsLayout;
    private LinearLayout signatureLayout;
    private LinearLayout realNameLayout;
    /**
     * Posts an empty form with the session token; on code 1 the reply's data.token becomes the new
     * upload token in both the field and preferences. A failure, any other code or unparsable JSON
     * keeps the previous value.
     */
    private void fetchImgToken(String token) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.example//rest/pub_upload");
        builder.addHeader("token", token);
        builder.post(formBody);

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                    //加载失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so the Gson mapping and the field write are
                // moved to the main thread below.
                final String s = response.body().string();
                System.out.print(s);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);

                    // The code is compared as text, so a numeric 1 and a string "1" both count as
                    // success; a reply without "code" throws JSONException, which is caught below.
                    if (obj.get("code").toString().equals("1")){
                        final JSONObject finalObj = obj;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                GetImgTokent getImgTokent = gson.fromJson(finalObj.toString(), GetImgTokent.class);
                                String imgToken1 = getImgTokent.getData().getToken();
                                SharedPreferences mPrefs =getSharedPreferences("user",MODE_PRIVATE);
                                SharedPreferences.Editor editor = mPrefs.edit();
                                editor.putString("imgtoken",imgToken1);
                                // commit writes synchronously, so the next onCreate reads this
                                // token from preferences.
                                editor.commit();
                                // Assigned on the main thread, which is also where
                                // onActivityResult and the video dialog listener read it.
                                imgToken = imgToken1;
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
     * Shared look for the profile tags: 10sp text, 12dp by 3dp padding and an 8dp margin on top,
     * right and bottom but none on the left. On a density 2.0 screen this gives 24px by 6px
     * padding and a 16px margin.
     */
    private void styleTagView(TextView textView) {
        textView.setTextSize(10);
        int horizontalPadding = (int) dipToPx(12.0f);
        int verticalPadding = (int) dipToPx(3.0f);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setGravity(Gravity.CENTER);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) dipToPixels(8.0f);
        params.setMargins(0, margin, margin, margin);
        textView.setBackground(getResources().getDrawable(R.drawable.fenxiang_bg));
        textView.setTextColor(getResources().getColor(R.color.color_444444));
        textView.setLayoutParams(params);
    }
    /**
     * Converts dp to pixels with the current display metrics, e.g. 12dp at density 3.0 gives 36.0.
     */
    private float dipToPx(float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());
    }
    /**
     * Computes exactly the same conversion as dipToPx.
     */
    private float dipToPixels(float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());
    }
    /**
     * Posts the token to the detail endpoint and, on code 1, rebuilds the profile views from the
     * reply. It is called from onResume and after every successful addAlbum, so the page refreshes
     * whenever it returns to the front or gains an item.
     */
    private void loadUserDetail(String token) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.example//rest/user_v1_detail");
        builder.addHeader("token", token);
        builder.post(formBody);

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String s = response.body().string();
                try {
                    JSONObject obj = new JSONObject(s);
                    // The code is read on the worker thread; the view work below runs on the main
                    // thread via runOnUiThread.
                    final String code = obj.get("code").toString();
                   runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply can arrive after the page has closed, and touching its
                            // views then is skipped.
                            if (isDestroyed()) return;
                            if (code.equals("1")) {
                                // Each load appends new tag views, so both rows are emptied first;
                                // otherwise tags would repeat on every resume.
                                if(userInfoTags != null){
                                    userInfoTags.removeAllViews();
                                }
                                if(hobbyTags != null){
                                    hobbyTags.removeAllViews();
                                }
                                // Every int and Integer field of GetMyFragment is read through
                                // IntTypeAdapter.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                userInfo = gson.fromJson(obj.toString(), GetMyFragment.class);
                                // Captured once per load; the album click listener uses it as the
                                // loop bound, so its lists follow the album as of this load.
                                int albumCount = userInfo.getData().getInfo().getAlbumArray().size();
                                String str = userInfo.getData().getInfo().getXuanyan();
                                idCardStatus = userInfo.getData().getInfo().getIsidcard();
                                // Only status 1 shows the badge and changes the label; any other
                                // value hides the badge and leaves the label text as the layout
                                // set it.
                                if(idCardStatus == 1){
                                    verifiedBadge.setVisibility(View.VISIBLE);
                                    verifiedText.setText("已认证");
                                    verifiedText.setTextColor(getResources().getColor(R.color.color_ffc816));

                                }else{
                                    verifiedBadge.setVisibility(View.GONE);
                                }

                                albumCountText.setText(String.valueOf(albumCount));
                                // An empty signature keeps the layout's default text and color.
                                if(!str.equals("")){
                                    signatureText.setTextColor(getResources().getColor(R.color.color_ffc816));
                                    signatureText.setText(str);
                                }
                                // The head picture field is a relative key, appended to the image
                                // host prefix.
                                Glide.with(Activity_UserUp.this).load("http://img.example/" + userInfo.getData().getInfo().getHeadpic()).into(headImage);
                                // The content strip is only rebuilt when the list is non-empty; an
                                // empty list leaves the count text and any earlier adapter as they
                                // were.
                                if(userInfo.getData().getInfo().getContentArray().size() > 0){
                                    contentCountText.setText(String.valueOf(userInfo.getData().getInfo().getContentArray().size()));
                                    userActionAdapter = new UserActionImgAdapter(Activity_UserUp.this, userInfo.getData().getInfo().getContentArray());
                                    contentRecycler.setLayoutManager(new LinearLayoutManager(Activity_UserUp.this, LinearLayoutManager.HORIZONTAL, false));
                                    contentRecycler.setAdapter(userActionAdapter);
                                    userActionAdapter.setListener(new UserActionImgAdapter.OnIdClickListener() {
                                        @Override
                                        public void onIdClick(String id) {
                                            Intent intent = new Intent(Activity_UserUp.this, Activity_DtDetails.class);
                                            intent.putExtra("position", id);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                // Installing UserImgAdapter here replaces the temporary
                                // ActionImgAdapter or VideoAdapter set after an upload.
                                if(userInfo.getData().getInfo().getAlbumArray().size() > 0){
                                    albumAdapter = new UserImgAdapter(Activity_UserUp.this, userInfo.getData().getInfo().getAlbumArray());
                                    albumRecycler.setLayoutManager(new LinearLayoutManager(Activity_UserUp.this, LinearLayoutManager.HORIZONTAL, false));
                                    albumRecycler.setAdapter(albumAdapter);
                                    albumAdapter.setListener(new UserImgAdapter.OnImageClickListener() {
                                        @Override
                                        public void onImageClick(String imgData, int num, int pos) {
                                            ArrayList<String> img_list = new ArrayList<>();
                                            for(int i = 0; i < albumCount; i ++){
                                                img_list.add("http://img.example/" + userInfo.getData().getInfo().getAlbumArray().get(i).getThumb());
                                            }
                                            ArrayList<String> img_type = new ArrayList<>();
                                            for(int i = 0; i < albumCount; i ++){
                                                img_type.add(String.valueOf(userInfo.getData().getInfo().getAlbumArray().get(i).getType()));
                                            }
                                            Intent intent = new Intent(Activity_UserUp.this, Activity_BigImageLooker.class);
                                            intent.putExtra("pos",pos);
                                            intent.putExtra("istype", "my");
                                            intent.putStringArrayListExtra("imgPaths",img_list);
                                            intent.putStringArrayListExtra("type", img_type);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                //用户信息标签
                                if (userInfo.getData().getInfo().getUserinfoArray() != null
                                        && userInfo.getData().getInfo().getUserinfoArray().size() > 0) {
                                    // A non-empty list shows the row and hides the empty hint;
                                    // otherwise the row is hidden and the hint keeps its current
                                    // visibility.
                                    userInfoTags.setVisibility(View.VISIBLE);
                                    userInfoEmptyText.setVisibility(View.GONE);
                                    int userinfoCount = userInfo.getData().getInfo().getUserinfoArray().size();
                                    if (userinfoCount > 0) {
                                        for (int i = 0; i < userinfoCount; i++) {
                                            // Each title gets a fresh TextView styled by
                                            // styleTagView, and FlexboxLayout wraps the tags onto
                                            // new lines as needed.
                                            TextView tagView = new TextView(Activity_UserUp.this);
                                            styleTagView(tagView);
                                            tagView.setText(userInfo.getData().getInfo().getUserinfoArray().get(i).getTitle());
                                            userInfoTags.addView(tagView);
                                        }
                                    }
                                } else {
                                    userInfoTags.setVisibility(View.GONE);
                                }

                                //兴趣爱好标签
                                if (userInfo.getData().getInfo().getMyhobbyArray() != null
                                        && userInfo.getData().getInfo().getMyhobbyArray().size() > 0) {
                                    // Same rule as the user-info row: a non-empty hobby list shows
                                    // its row and hides the hint.
                                    hobbyTags.setVisibility(View.VISIBLE);
                                    hobbyEmptyText.setVisibility(View.GONE);
                                    int hobbyCount = userInfo.getData().getInfo().getMyhobbyArray().size();
                                    if (hobbyCount > 0) {
                                        for (int i = 0; i < hobbyCount; i++) {
                                            TextView hobbyView = new TextView(Activity_UserUp.this);
                                            styleTagView(hobbyView);
                                            hobbyView.setText(userInfo.getData().getInfo().getMyhobbyArray().get(i).getTitle());
                                            hobbyTags.addView(hobbyView);
                                        }
                                    }
                                } else {
                                    hobbyTags.setVisibility(View.GONE);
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
     * Registers uploaded storage keys with the server as a JSON body holding "atlas" (the key
     * list) and "type" (the current uploadType). Callers set uploadType first: 1 for an image, 2
     * for a video. For example, one image key gives atlas as a one-element list and type 1.
     */
    void addAlbum(List<String> list) {
        OkHttpClient client = new OkHttpClient();

        Map<String, Object> post_action = new HashMap<>();
        Gson gson = new Gson();

        post_action.put("atlas", list);
        post_action.put("type", uploadType);
        Log.i("keytest", String.valueOf(list));
        String postData = gson.toJson(post_action);

        // The session token goes in a header, while the keys and type go in the JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(postData));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.example//rest/user_v1_albumAdd");
        builder.addHeader("token", token);
        builder.post(requestBody);

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String s = response.body().string();
                // The whole reply is handled on the main thread because it shows a Toast and
                // starts a reload that updates views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.get("code").toString().equals("1")) {
                                Toast.makeText(Activity_UserUp.this, "上传成功", Toast.LENGTH_SHORT).show();

                                if(userInfoTags != null){
                                    userInfoTags.removeAllViews();
                                }
                                if(hobbyTags != null){
                                    hobbyTags.removeAllViews();
                                }
                                // The reload refreshes the album count and replaces the strip with
                                // the server's album.
                                loadUserDetail(token);


                            }else{
                                // Any other code shows the server's "msg"; a reply without it
                                // throws and is caught below.
                                String msg = obj.get("msg").toString();
                                    Toast.makeText(Activity_UserUp.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });
    }
    /**
     * Storage keys generated for the current batch; the image branch names each crop file after
     * the key at the same index.
     */
    List<String> uploadKeys;
    /**
     * Number of crop results received so far, used as a 1-based index into uploadKeys and
     * croppedPaths.
     */
    int uploadedCount = 0;
    /**
     * Local paths of crop results in the order they come back; the list is created only by the
     * image branch of the add dialog.
     */
    private List<String> croppedPaths;
    private List<AlbumFile> selectedMedia;
    private ActionImgAdapter actionImgAdapter;
    private String uploadKey;
    /**
     * Album item type sent by addAlbum; it is 0 until the first upload sets it to 1 or 2.
     */
    int uploadType = 0;
    /*上传视频*/
    public void pickVideo(Context context, RecyclerView recyclerView, String imgToken) {
        VideoMultipleWrapper videoWrapper = Album.video(context).multipleChoice();
        videoWrapper.columnCount(1);
        videoWrapper.selectCount(1);
        videoWrapper.camera(true);
        videoWrapper.onResult(new VideoPickCallback(this, imgToken, context, recyclerView));
        videoWrapper.start();
    }
    /**
     * Picked items shared with the video classes; the image branch also assigns its picked list
     * here.
     */
    ArrayList<AlbumFile> selectedVideos;
    /**
     * Created and shown by VideoPickCallback, and closed by VideoUploadCallback once the upload
     * succeeds.
     */
    LoadingDialog loadingDialog;

    /**
     * Each successful UCrop result is uploaded as soon as it arrives, pairing the n-th result
     * received with the n-th generated key. For example, with three picked images the first result
     * sets uploadedCount to 1 and uploads croppedPaths[0] under uploadKeys[0].
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri result = UCrop.getOutput(data);
            croppedPaths.add(result.getPath());
            // Keeps uploadedCount no larger than croppedPaths.size(), so uploadedCount - 1 is a
            // valid index into that list.
            if(uploadedCount < croppedPaths.size()){
                uploadedCount ++;
            }
            if(croppedPaths.size() > 0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Qiniu upload settings: 20 s connect timeout, 100 s response timeout,
                        // over HTTPS.
                        Configuration config = new Configuration.Builder()
                                .connectTimeout(20)           // 链接超时
                                .useHttps(true)               // 是否使用https上传域名
                                .responseTimeout(100)          // 服务器响应超时
                                .build();
                        UploadManager uploadManager = new UploadManager(config, 3);
                        uploadKey = uploadKeys.get(uploadedCount - 1);
                        Log.i("postactionimg",uploadKey);
                        // The final null passes no extra upload options.
                        uploadManager.put(croppedPaths.get(uploadedCount - 1), uploadKey, imgToken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        // On success the key is registered as an image. Until the
                                        // reload from addAlbum replaces it, the album strip shows
                                        // the locally picked files through ActionImgAdapter.
                                        if(info.isOK()) {
                                            Log.i("keytest", key);
                                            uploadType = 1;
                                            addAlbum(Collections.singletonList(key));
                                            actionImgAdapter = new ActionImgAdapter(Activity_UserUp.this,selectedMedia, uploadType);
                                            albumRecycler.setLayoutManager(new LinearLayoutManager(Activity_UserUp.this, LinearLayoutManager.HORIZONTAL, false));
                                            albumRecycler.setAdapter(actionImgAdapter);
                                        } else {
                                            Log.i("qiniu", "Upload Fail");
                                        }
                                    }
                                }, null);
                    }
                });
            }


        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            Toast.makeText(this, "取消了裁剪", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Binds views, reads the session token, starts the upload-token request and wires the click
     * handlers. The first detail load comes from onResume, which runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userup);


        ImmersionBar.with(this)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        // Non-null starting values, so these lists exist before any image batch replaces them.
        selectedMedia = new ArrayList<>();
        uploadKeys = new ArrayList<>();
        contentRecycler = this.findViewById(R.id.content_recycler);
        photoRecycler = this.findViewById(R.id.photo_recycler);
        userInfoTags = this.findViewById(R.id.user_info_tags);
        hobbyTags = this.findViewById(R.id.hobby_tags);
        headImage = this.findViewById(R.id.head_image);
        verifiedBadge = this.findViewById(R.id.verified_badge);
        verifiedText = this.findViewById(R.id.verified_text);
        contentCountText = this.findViewById(R.id.content_count_text);
        signatureText = this.findViewById(R.id.signature_text);
        hobbyEmptyText = this.findViewById(R.id.hobby_empty_text);
        albumCountText = this.findViewById(R.id.album_count_text);
        backButton = this.findViewById(R.id.back_button);
        editDetailsButton = this.findViewById(R.id.edit_details_button);
        postActionButton = this.findViewById(R.id.post_action_button);
        editInfoLayout = this.findViewById(R.id.edit_info_layout);
        editTagsLayout = this.findViewById(R.id.edit_tags_layout);
        signatureLayout = this.findViewById(R.id.signature_layout);
        realNameLayout = this.findViewById(R.id.real_name_layout);
        userInfoEmptyText = this.findViewById(R.id.user_info_empty_text);
        albumRecycler = this.findViewById(R.id.album_recycler);
        addAlbumButton = this.findViewById(R.id.add_album_button);
        mPrefs =getSharedPreferences("user",MODE_PRIVATE);
        token = mPrefs.getString("token","");
        // The reply is posted back to the main thread, so the preference read on the next line
        // always runs first. The field therefore starts with the cached token and is overwritten
        // when the fresh one arrives.
        fetchImgToken(token);
        imgToken = mPrefs.getString("imgtoken","");
        postActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_UserUp.this, Post_Action_Activity.class);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_UserUp.this, UpdateMyDetitla_Activity.class);
                startActivity(intent);
            }
        });
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_UserUp.this, Activity_XuanYan.class);
                startActivity(intent);
            }
        });
        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verified users can't reopen real-name verification.
                if(idCardStatus == 1){
                    return;
                }
                Intent intent = new Intent(Activity_UserUp.this, Activity_SmRenZheng.class);
                startActivity(intent);
            }
        });

        editTagsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_UserUp.this, UpdateMyDetitla_Activity.class);
                startActivity(intent);
            }
        });

        editInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_UserUp.this, UpdateMyDetitla_Activity.class);
                startActivity(intent);
            }
        });

        addAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bottom dialog with two handlers: the first picks images and the second picks a
                // video.
                BottomDialog.Builder builder = new BottomDialog.Builder(Activity_UserUp.this, R.style.Dialog2);
                // 第一个监听选择图片，第二个监听选择视频
                builder.setListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets all per-batch state, so keys, paths and the counter line up from
                        // index 0 for this batch.
                        selectedMedia = new ArrayList<>();
                        uploadKeys = new ArrayList<>();
                        croppedPaths = new ArrayList<>();
                        uploadedCount = 0;
                        ImageMultipleWrapper imageWrapper =
                                Album.image(Activity_UserUp.this).multipleChoice();
                        imageWrapper.camera(true);
                        imageWrapper.columnCount(1);
                                // Up to 9 images per batch.
                                imageWrapper.selectCount(9);
                                imageWrapper.widget(Widget.newLightBuilder(Activity_UserUp.this).build());
                                imageWrapper.onResult(
                                        new Action<ArrayList<AlbumFile>>() {
                                            @Override
                                            public void onAction(@NonNull ArrayList<AlbumFile> result) {

                                                // The image list is also stored in selectedVideos,
                                                // the field the video classes read.
                                                selectedVideos = result;
                                                selectedMedia = result;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // For each picked image, a key of "postimg_" plus 8
                                                        // random characters is generated and a square crop
                                                        // is started. The crop is written as a JPEG of at
                                                        // most 375 by 375 pixels in the cache dir, named
                                                        // after the key, and its result comes back through
                                                        // onActivityResult.
                                                        for (int i = 0; i < selectedMedia.size(); i++) {
                                                            String randomString = PublicUtils.getRandomString(8);
                                                            uploadKeys.add("postimg_" + randomString);
                                                            Uri sourceUri = Uri.fromFile(new File(selectedMedia.get(i).getPath()));
                                                            UCrop.Options options = new UCrop.Options();
                                                            options.setHideBottomControls(true);

                                                            UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), uploadKeys.get(i) + ".jpeg")))
                                                                    .withAspectRatio(1, 1)
                                                                    .withOptions(options)
                                                                    .withMaxResultSize(375, 375)
                                                                    .start(Activity_UserUp.this, UCrop.REQUEST_CROP);


                                                        }
                                                    }
                                                });


                                            }
                                        });
                                imageWrapper.onCancel(new Action<String>() {
                                    @Override
                                    public void onAction(@NonNull String result) {
                                    }
                                });
                                imageWrapper.start();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The video branch receives the upload token as it is at the
                                // moment of the tap.
                                pickVideo(Activity_UserUp.this,albumRecycler,imgToken);
                            }
                        });
                        builder.create().show();


                    }
                });
    }
    private RecyclerView photoRecycler;


    /**
     * Reloads the profile every time the page comes to the front, so edits made in the pages it
     * opens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserDetail(token);
    }
}
