/*
 * Lets the user write a post with a title, body text and either up to three cropped images or one
 * short video, uploads the media to Qiniu cloud storage, and then submits the post to the app's
 * server. onCreate reads the session token from the "user" preferences, asks the server for an
 * upload token in the background and meanwhile uses the copy cached there. Picked images each go
 * through a square crop whose result comes back in onActivityResult and is uploaded under a random
 * key, while a picked video is uploaded at once. Every upload raises uploading when it starts and
 * lowers it when it completes, successful keys go into storedKeys, and the submit button refuses
 * to post until uploading is back to zero, then sends the keys of the last pick that were stored
 * along with mediaType.
 */
package com.cs.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.adapter.ActionImgAdapter;
import com.cs.adapter.VideoAdapter;
import com.cs.dialog.BottomDialog;
import com.cs.entity.GetImgTokent;
import com.cs.utils.PublicUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Post_Action_Activity extends AppCompatActivity {

    private TextView mTvTitle, mTvMore;
    private ImageView mBtnBack, addMediaButton;
    /**
     * Counts crop results received for the current pick; each result adds one path and raises this
     * by one, so it stays equal to croppedPaths.size() and cropIndex-1 is the index of the newest
     * path.
     */
    int cropIndex = 0; //裁剪列表index
    private RecyclerView mediaList;
    /**
     * The files of the latest pick; the video path uploads and displays its first entry from here.
     */
    private ArrayList<AlbumFile> selectedMedia;
    private ActionImgAdapter imageAdapter;
    /**
     * Upload keys for the latest pick, one per picked file in pick order; null until the first
     * pick, and trimmed to stored keys just before submit.
     */
    private List<String> uploadKeys;
    private List<String> storedKeys = new ArrayList<>(); // keys whose upload has finished
    private int uploading = 0; // uploads started and not yet answered
    private UploadManager uploadManager;
    /**
     * Session token from preferences, sent as the "token" header on both server requests; "" if
     * none was saved.
     */
    private String token ;
    /**
     * Qiniu upload token passed to every put call; starts as the cached preference value and is
     * replaced when requestUploadToken succeeds.
     */
    private String imgToken;
    private SharedPreferences prefs;
    private int mediaType = 0;  //0空|1图片|2视频
    /**
     * Same list as selectedMedia after a pick; the image adapter is rebuilt from it after each
     * successful crop upload.
     */
    private List<AlbumFile> mediaItems;
    /**
     * Local paths of crop outputs in the order their results arrived; created empty by pickImages.
     */
    private List<String> croppedPaths;
    private Button submitButton;
    private EditText titleInput, contentInput;
    private String title, content;
    /**
     * Shared by the video upload and by submit; whichever was shown last is the one the submit
     * reply closes.
     */
    private LoadingDialog loadingDialog;

    /**
     * Permissions checked and, if any is missing, requested together by requestStoragePermission.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    // 获取图片上传token
    private void requestUploadToken(String token) {
        // Posts an empty form with the session token as a header; when the reply's code is "1" the
        // token inside data is saved under "imgtoken" and put in imgToken on the UI thread,
        // otherwise the earlier cached value stays in use.
        OkHttpClient client = new OkHttpClient();

        FormBody body = new FormBody.Builder().build();
        final Request.Builder build = new Request.Builder()
                .url("https://api.app.example//rest/pub_upload")
                .addHeader("token",token)
                .post(body);

        final Request request = build.build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = null;
                try {
                    str = response.body().string();
                    final JSONObject json =  new JSONObject(str);
                    // Comparing the string form accepts a code sent either as the number 1 or as
                    // the text "1".
                    if(json.get("code").toString().equals("1")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                GetImgTokent getImgTokent  = gson.fromJson(json.toString(), GetImgTokent.class);
                                String imgTokenStr= getImgTokent.getData().getToken();
                                SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                                editor.putString("imgtoken",imgTokenStr);
                                // commit writes synchronously, so the next visit to this screen
                                // reads the new token from preferences.
                                editor.commit();
                                imgToken = imgTokenStr;
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //表单提交
    private void submitPost(String title, String content, List<String> atlas) {
        // Builds one JSON object from title, content, atlas and type with Gson and posts it with
        // the session token header; the reply decides whether the screen closes.
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>(); // 申明Map
        Gson gson = new Gson();
        map.put("title", title);
        map.put("content", content);
        // atlas carries the keys of the last pick whose upload finished; a crop that was cancelled
        // leaves its key out. It is null if nothing was picked since the screen opened.
        map.put("atlas", atlas);
        map.put("type", mediaType);
        String reqBody = gson.toJson(map);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(reqBody));

        final Request.Builder build = new Request.Builder()
                .url("https://api.app.example//rest/post_v1_submit")
                .addHeader("token",token)
                .post(requestBody);

        final Request request = build.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback runs off the main thread, so closing the dialog is posted to the UI
                // thread; the screen stays open with its input so the user can tap submit again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    if(loadingDialog != null) {
                        loadingDialog.close();
                        loadingDialog.withoutSuccessAnimation();
                    }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the callback thread, because network reads are not
                // allowed on the main thread; only the parsing and UI work move over.
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject json =  new JSONObject(str);
                            String code = json.get("code").toString();
                            if(loadingDialog != null) {
                                loadingDialog.close();
                                loadingDialog.withoutSuccessAnimation();
                            }
                            // Code "1" means the post was accepted and the screen closes; any
                            // other code shows the server's msg and keeps the entered text.
                            if(code.equals("1")){
                                Toast.makeText(Post_Action_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                String msg =  json.get("msg").toString();
                                Toast.makeText(Post_Action_Activity.this, msg, Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }


    private void initTitleBar() {
        // Must run after setContentView, since it and the lookups below work on the inflated
        // layout.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        View titleBar = findViewById(R.id.title_bar);
        mTvTitle = titleBar.findViewById(R.id.tv_title);
        mTvMore = titleBar.findViewById(R.id.tv_more);
        mBtnBack = titleBar.findViewById(R.id.btn_back);
        mTvTitle.setText("发动态");
        mTvMore.setVisibility(View.GONE);
        mTvMore.setText("");
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //图片选择
    private void pickImages() {
        // Resets the per-pick state so keys, crop paths and cropIndex from an earlier pick don't
        // mix with this one; storedKeys is not cleared, which is why submit intersects the two.
        mediaItems = new ArrayList<>();
        uploadKeys = new ArrayList<>();
        croppedPaths = new ArrayList<>();
        cropIndex=0;
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(1)
                .selectCount(3)
                .widget(Widget.newLightBuilder(this).build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        selectedMedia = result;
                        mediaItems = result;
                        // Key i belongs to file i; the crop output is named after the key so the
                        // key can be recovered from the result path whatever order the results
                        // come back in.
                        for(int i=0; i < result.size(); i++){
                            String key = PublicUtils.getRandomString(8);
                            uploadKeys.add("postimg_" + key);
                            Uri sourceUri = Uri.fromFile(new File(result.get(i).getPath()));
                            UCrop.Options options = new UCrop.Options();
                            options.setHideBottomControls(true); //隐藏控制栏
                            // Square crop, at most 375 by 375 pixels, written to the app's cache
                            // directory as the key plus ".jpeg".
                            UCrop uCrop = UCrop.of(sourceUri,
                                    Uri.fromFile(new File(getCacheDir(), uploadKeys.get(i) + ".jpeg")))
                                    .withAspectRatio(1, 1)
                                    .withOptions(options)
                                    .withMaxResultSize(375, 375);
                            // Each start opens another crop screen, so picking three images stacks
                            // three crops and onActivityResult is called once per finished crop.
                            uCrop.start(Post_Action_Activity.this,UCrop.REQUEST_CROP);
                        }
                    }
                })
                .start();
    }

    //视频选择
    private void pickVideo(){
        Album.video(this)
                .multipleChoice()
                .columnCount(1)
                .selectCount(1)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        Log.i("播放时间",result.get(0).getDuration()+"");
                        // A clip whose duration is 11000 or more is refused with a toast and
                        // nothing is uploaded; 10999 still passes.
                        if(result.get(0).getDuration() > 10999){
                            Toast.makeText(Post_Action_Activity.this, "请上传10秒内的视频",Toast.LENGTH_SHORT).show();
                        }else{
                            // Shown before the upload starts and closed by the completion handler
                            // on success.
                            loadingDialog = new LoadingDialog(Post_Action_Activity.this);
                            loadingDialog
                                    .setLoadingText("上传中")
                                    .setInterceptBack(false)
                                    .withoutSuccessAnimation()
                                    .setSpeed(1).show();
                            selectedMedia = result;
                            mediaItems = result;
                            // A new single-key list replaces the previous one, so a submit after a
                            // video pick sends only the video key even if images were stored
                            // earlier.
                            uploadKeys = new ArrayList<>();
                            String key = PublicUtils.getRandomString(8);
                            uploadKeys.add("postVideo_" + key);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Configuration config = new Configuration.Builder()
                                            .connectTimeout(20)// 链接超时
                                            .useHttps(true)      // 是否使用https上传域名
                                            .responseTimeout(100)   // 服务器响应超时
                                            .build();
                                    uploadManager = new UploadManager(config,3);
                                    Log.i("postactionimg",uploadKeys.get(0));
                                    // Raised before put so a submit tap during the upload sees it
                                    // as pending until complete runs.
                                    uploading++;
                                    uploadManager.put(selectedMedia.get(0).getPath(),uploadKeys.get(0), imgToken, new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                    // Lowered first on both success and failure, so a
                                                    // failed upload never leaves submit blocked.
                                                    uploading--;
                                                    if(info.isOK()){
                                                        storedKeys.add(key);
                                                        if(loadingDialog != null) {
                                                            loadingDialog.close();
                                                            loadingDialog.withoutSuccessAnimation();
                                                            Toast.makeText(Post_Action_Activity.this, "上传成功",Toast.LENGTH_SHORT).show();
                                                            // Type 2 marks a video post; it is set only after
                                                            // the upload succeeded.
                                                            mediaType = 2;
                                                            VideoAdapter videoAdapter = new VideoAdapter(Post_Action_Activity.this, selectedMedia);
                                                            mediaList.setLayoutManager(new LinearLayoutManager(Post_Action_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                                                            mediaList.setAdapter(videoAdapter);
                                                        }
                                                    }else {
                                                        // A failed upload closes the whole screen, so the
                                                        // user starts again with a fresh form.
                                                        Toast.makeText(Post_Action_Activity.this, "网络链接异常请重新上传",Toast.LENGTH_SHORT).show();
                                                        finish();
                                                        Log.i("qiniu", info.error + "----" + info);
                                                    }
                                                }
                                            }, null);
                                }
                            });
                        }

                    }
                })
                .start(); // Start.
    }


    private void requestCameraPermission(){
        // Asks for camera access through the permission library using the application context; the
        // toasts only report the outcome.
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] deniedPermissions) {
                Toast.makeText(Post_Action_Activity.this, "访问摄像头", Toast.LENGTH_LONG).show();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissionsDeniedForever) {
                Toast.makeText(Post_Action_Activity.this, "用户拒绝了访问摄像头", Toast.LENGTH_LONG).show();
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * On API 23 and above, checks each entry of storagePermissions and, if any one is not granted,
     * requests the whole array with request code 1; below 23 nothing is asked.
     */
    public void requestStoragePermission() {
        //android6.0以上，运行时权限申请
        if (Build.VERSION.SDK_INT >= 23) {
            boolean needRequest = false;
            for (int i = 0; i < storagePermissions.length; i++) {
                int checkResult = ContextCompat.checkSelfPermission(getApplicationContext(), storagePermissions[i]);
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    needRequest = true;
                }
            }
            if (needRequest) {
                ActivityCompat.requestPermissions(this, storagePermissions, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each crop result is uploaded under the key that its output file is named after: the crop
        // screens are stacked, so the results arrive in reverse of the order they were started.
        // croppedPaths and uploadKeys are created only in pickImages, the one place crops are
        // launched.
        if ((resultCode == RESULT_OK) && (requestCode == UCrop.REQUEST_CROP)) {
            // UCrop.getOutput returns the destination Uri given in pickImages, i.e. the cache file
            // named after this crop's key.
            Uri resultUri = UCrop.getOutput(data);
            croppedPaths.add(resultUri.getPath());
            // Example: the first result makes the size 1 and cropIndex goes 0 to 1, so index 0 is
            // used; the second makes both 2 and index 1 is used.
            if(cropIndex < croppedPaths.size()){
                cropIndex ++;
            }
            if(croppedPaths.size() > 0){
                // onActivityResult runs on the main thread, where runOnUiThread runs the Runnable
                // at once, so cropIndex still points at the path added above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("postactionimg",croppedPaths.get(cropIndex-1)+"-----0101");
                        Configuration config = new Configuration.Builder()
                                .connectTimeout(20)// 链接超时
                                .useHttps(true)      // 是否使用https上传域名
                                .responseTimeout(100)   // 服务器响应超时
                                .build();
                        uploadManager = new UploadManager(config,3);
                        // Strips the extension from the file name, so a "postimg_" key plus
                        // ".jpeg" yields exactly the string stored in uploadKeys, which lets
                        // retainAll at submit match it.
                        String keyName = new File(croppedPaths.get(cropIndex-1)).getName().replace(".jpeg", "");
                        Log.i("postactionimg",keyName );
                        uploading++;
                        uploadManager.put(croppedPaths.get(cropIndex-1),keyName, imgToken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        uploading--;
                                        if(info.isOK()){
                                            // The key reported by the upload is the one retainAll
                                            // keeps at submit.
                                            storedKeys.add(key);
                                            Log.i("keytest",key);
                                            mediaType = 1;
                                            // Type 1 marks an image post; the adapter is rebuilt
                                            // after each successful upload and shows every picked
                                            // item, not only those uploaded so far.
                                            imageAdapter = new ActionImgAdapter(Post_Action_Activity.this, mediaItems, mediaType);
                                            mediaList.setLayoutManager(new LinearLayoutManager(Post_Action_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                                            mediaList.setAdapter(imageAdapter);
                                        }else {
                                            Toast.makeText(Post_Action_Activity.this, "网络链接异常请重新上传",Toast.LENGTH_SHORT).show();
                                            finish();
                                            Log.i("qiniu", info.error + "----" + info);
                                        }
                                    }
                        }, null);
                    }
                });
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Permissions are asked first, then the layout is inflated before initTitleBar looks up
        // its views.
        super.onCreate(savedInstanceState);

        //访问摄像机
        requestCameraPermission();
        setContentView(R.layout.activity_add_post);
        initTitleBar();
        //请求文件读取权限
        requestStoragePermission();


        prefs = getSharedPreferences("user", MODE_PRIVATE);
        // "" when no token was saved; it is still sent as the header.
        token = prefs.getString("token","");

        // The request is asynchronous: until it answers, the value saved on an earlier visit
        // (or "") is used.
        requestUploadToken(token); //通过token请求图片token保存本地
        // 获取本地图片token
        imgToken = prefs.getString("imgtoken","");
        // 初始化控件
        addMediaButton = findViewById(R.id.add_media_button);
        titleInput = findViewById(R.id.title_input);
        contentInput = findViewById(R.id.content_input);
        mediaList = findViewById(R.id.media_list);
        submitButton = findViewById(R.id.submit_button);
        // 设置点击事件
        addMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开弹窗选择上传方式
                BottomDialog.Builder builder = new BottomDialog.Builder(Post_Action_Activity.this,R.style.BottomDialog);
                // The first listener opens the image picker and the second the video picker.
                builder.setListeners(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // 启动相册的代码
                                             pickImages();
                                         }
                                     },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickVideo();
                            }
                        });
                builder.create().show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = titleInput.getText().toString();
                content = contentInput.getText().toString();
                // Submitting is refused while any upload started by onActivityResult or pickVideo
                // has not reported back.
                if(uploading > 0){
                    Toast.makeText(Post_Action_Activity.this, "上传中,请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 发送请求，提交数据
                loadingDialog = new LoadingDialog(Post_Action_Activity.this);
                loadingDialog
                        .setLoadingText("加载中")
                        .setInterceptBack(false)
                        .withoutSuccessAnimation()
                        .setSpeed(1).show();
                // This submits the keys of the last pick that were stored; while an upload is still
                // in progress the tap above only asks the user to wait.
                if(uploadKeys != null){
                    // retainAll edits uploadKeys in place, dropping every key of the last pick
                    // that has no stored upload; keys stored from earlier picks never enter it.
                    uploadKeys.retainAll(storedKeys);
                }
                // uploadKeys is still null here if nothing was picked since the screen opened.
                submitPost(title,content,uploadKeys);
            }
        });
    }

}
