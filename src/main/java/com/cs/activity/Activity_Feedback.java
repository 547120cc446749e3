/*
 * Lets the user write feedback text, pick up to three images, crop each to a square of at most 375
 * pixels, upload each crop to Qiniu storage, and submit the text together with the generated image
 * keys. onCreate reads the login token from the "user" preferences and fetches a fresh upload
 * token in the background. The image flow runs album picker, then one UCrop launch per picked
 * file, then one onActivityResult call per crop, which uploads that file under the key at the same
 * index in imageNames. Submitting sends whatever keys imageNames holds at that moment, together
 * with the text.
 */
package com.cs.activity;

import android.Manifest;
import android.app.Activity;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.adapter.ActionImgAdapter;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Feedback extends AppCompatActivity {
    private ImageView pickImageButton;
    private RecyclerView imageRecycler;
    private UploadManager uploadManager;
    /**
     * Number of crop results received since the last pick; onActivityResult uses imageIndex - 1 to
     * index both uploadPaths and imageNames, so the two lists must grow in step.
     */
    int imageIndex = 0;
    /**
     * Upload keys, one per picked image, made of "postimg_" plus eight random characters; sent as
     * atlas on submit. Null until the pick button is first pressed.
     */
    private List<String> imageNames;
    private SharedPreferences preferences;
    /**
     * Login token from preferences, sent as the token header on both requests; empty string when
     * none is stored.
     */
    private String token;
    private EditText contentEdit;
    private Button submitButton;
    private String content;
    /**
     * Qiniu upload token. It starts as the cached preference value and is replaced when
     * requestUploadToken's response reaches the UI thread.
     */
    private String imgToken;
    private ActionImgAdapter imageAdapter;
    /**
     * Both this and mediaList point at the same picker result list; mediaList feeds the image
     * strip after an upload succeeds.
     */
    private ArrayList<AlbumFile> selectedMedia;
    private List<AlbumFile> mediaList;
    /**
     * Local paths of the cropped files, in the order the crop results arrive.
     */
    private List<String> uploadPaths;
    private boolean uploadSucceeded;
    /**
     * Created by the submit button and closed from both submit callbacks.
     */
    private LoadingDialog loadingDialog;

    String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 获取七牛云图片http的token
     */
    private void requestUploadToken(String token) {
        // Posts an empty form with the login token header. When the response code is "1", it
        // parses the body with Gson into GetImgTokent and, on the UI thread, keeps the token in
        // imgToken and commits it to preferences for later launches. Failures and other codes are
        // ignored, so the cached token stays in use.
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody params = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.example//rest/pub_upload");
        requestBuilder.addHeader("token", token);
        requestBuilder.post(params);
        Request request = requestBuilder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; the body is read fully into a string here.
                String string = response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(string);
                    if (json.get("code").toString().equals("1")) {  //请求成功
                        // A final copy is needed because json is reassigned, so the anonymous
                        // Runnable cannot capture it directly.
                        final JSONObject finalJson = json;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                GetImgTokent getImgTokent = gson.fromJson(finalJson.toString(), GetImgTokent.class);
                                String qiniuToken = getImgTokent.getData().getToken();
                                imgToken = qiniuToken;
                                SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("imgtoken", qiniuToken);
                                // commit() writes synchronously, here on the main thread.
                                editor.commit();

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submitFeedback(String content, List<String> imageNames) {
        // Serialises a map of content and atlas (the upload keys) to JSON with Gson and posts it
        // with the login token header. Both callbacks switch to the UI thread before touching the
        // dialog or showing a toast.
        OkHttpClient httpClient = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Map<String, Object> map = new HashMap<String, Object>();
        Gson gson = new Gson();
        map.put("content", content);
        map.put("atlas", imageNames);

        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.example//rest/user_v1_FeedbackSubmit");
        requestBuilder.addHeader("token", token);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.close();
                                loadingDialog.withoutSuccessAnimation();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread; the resulting string is captured for
                // the UI-thread Runnable.
                final String string = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (loadingDialog != null) {
                                loadingDialog.close();
                                loadingDialog.withoutSuccessAnimation();
                            }
                            JSONObject json;
                            json = new JSONObject(string);
                            // A code of "1" shows a success toast and closes the screen; any other
                            // code shows the server's msg and leaves the form open for another
                            // try.
                            if (json.get("code").toString().equals("1")) {  //请求成功
                                Toast.makeText(Activity_Feedback.this, "反馈成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                String msg = json.get("msg").toString();
                                Toast.makeText(Activity_Feedback.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * @Description 标题栏
     */
    private void initTitleBar() {
        // Same bar styling and title-bar wiring as elsewhere: the heading is set, the right-hand
        // action is hidden and the back arrow finishes the activity.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        View  view = findViewById(R.id.title_bar);
        TextView title = view.findViewById(R.id.title_text);
        TextView right = view.findViewById(R.id.title_right_text);
        ImageView back = view.findViewById(R.id.title_back);

        title.setText("意见反馈");

        right.setVisibility(View.GONE);
        right.setText("");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 摄像头申请
     */
    private void requestCameraPermission() {
        // Requests CAMERA through PermissionsUtil with the application context and only reports
        // the outcome in a toast; nothing else waits on the result.
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Toast.makeText(Activity_Feedback.this, "访问摄像头", Toast.LENGTH_LONG).show();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                Toast.makeText(Activity_Feedback.this, "用户拒绝了访问摄像头", Toast.LENGTH_LONG).show();
            }
        }, new String[]{Manifest.permission.CAMERA});
    }
    /*
       存储权限申请
     */
    public void requestStoragePermission() {
        //android 6.0  sdk  23 以上需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限（NEED_PERMISSION）是否被授权,PackageManager.PERMISSION_GRANTED表示同意授权(前面是权限，后面是授权结果)
            int sum = 0;
            // Sets sum to 1 if any listed permission is missing, then requests the whole array at
            // once with request code 1. This class overrides no result callback for that request.
            for (int index = 0; index < storagePermissions.length; index++) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        storagePermissions[index]) != PackageManager.PERMISSION_GRANTED) {
                    sum = 1;
                }
            }
            if (sum != 0) {
                ActivityCompat.requestPermissions(this, storagePermissions, 1);
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles one UCrop result per call. The cropped path is appended to uploadPaths,
        // imageIndex is raised, and the file at imageIndex - 1 is uploaded under the key at the
        // same position in imageNames. Example: with three images picked, the second result adds
        // path number two, raises imageIndex from 1 to 2, and uploads uploadPaths[1] under
        // imageNames[1].
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            uploadPaths.add(resultUri.getPath());

            // Right after the add, the list size is imageIndex + 1 while the two stay in step, so
            // the counter rises and again equals the size.
            if (imageIndex < uploadPaths.size()) {

                imageIndex++;
            }
            if (uploadPaths.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A new UploadManager with these timeouts and HTTPS is built for every
                        // crop result.
                        Configuration config = new Configuration.Builder()
                                .connectTimeout(20)           // 链接超时
                                .useHttps(true)               // 是否使用https上传域名
                                .responseTimeout(100)          // 服务器响应超时
                                .build();
                        uploadManager = new UploadManager(config,3);
                        final String key = imageNames.get(imageIndex - 1);
                        uploadManager.put(uploadPaths.get(imageIndex - 1), key, imgToken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // On success the horizontal image strip is rebuilt from
                                        // mediaList, the full picker result, rather than from the
                                        // uploaded files alone; a failed upload is only logged.
                                        if (info.isOK()) {
                                            uploadSucceeded = true;
                                            imageAdapter = new ActionImgAdapter(Activity_Feedback.this, mediaList, 1);
                                            imageRecycler.setLayoutManager(new LinearLayoutManager(Activity_Feedback.this, LinearLayoutManager.HORIZONTAL, false));
                                            imageRecycler.setAdapter(imageAdapter);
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Camera permission is requested before the layout is inflated and storage permission
        // after; initTitleBar must follow setContentView.
        requestCameraPermission();
        setContentView(R.layout.activity_feedback);
        initTitleBar();
        requestStoragePermission();

        preferences = getSharedPreferences("user", MODE_PRIVATE);
        token = preferences.getString("token", "");
        // The fetch starts before the cached token is read on the next line. Its handler is posted
        // to the UI thread, so it cannot run until onCreate returns, and the cached read never
        // overwrites a fresh token.
        requestUploadToken(token);
        imgToken = preferences.getString("imgtoken", "");

        pickImageButton = findViewById(R.id.issue_image_button);
        contentEdit = findViewById(R.id.content_edit);
        imageRecycler = findViewById(R.id.issue_img_recy);
        submitButton = findViewById(R.id.submit_button);

        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press resets all image state, so a new pick replaces the earlier keys,
                // paths and counter instead of adding to them.
                mediaList = new ArrayList<>();
                imageNames = new ArrayList<>();
                uploadPaths = new ArrayList<>();
                selectedMedia = new ArrayList<>();
                imageIndex = 0;
                ImageMultipleWrapper album = Album.image(Activity_Feedback.this).multipleChoice();

                album.camera(true);


                album.columnCount(1);

                // Up to three images, in one column, with the camera entry enabled.
                album.selectCount(3);

                album.widget(Widget.newLightBuilder(Activity_Feedback.this).build());
                album.onResult(new Action<ArrayList<AlbumFile>>() {

                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // For each picked file, a random key is generated and a UCrop session is
                        // started. Each session writes <key>.jpeg into the cache directory,
                        // cropped 1:1 and capped at 375x375. Each crop returns later through
                        // onActivityResult, where results are paired with keys by arrival order.
                        selectedMedia = result;
                        mediaList = result;
                        for (int j = 0; j < result.size(); j++) {
                            String imgname = PublicUtils.getRandomString(8);
                            imageNames.add("postimg_" + imgname);
                            // imageNames.get(j) is the key just added only because the list was
                            // emptied when this pick began.
                            Log.i("postimg", imageNames.get(j));
                            Uri inputUri = Uri.fromFile(new File(result.get(j).getPath()));
                            UCrop.Options options = new UCrop.Options();
                            options.setHideBottomControls(true);
                            Uri downUri = Uri.fromFile(new File(getCacheDir(),
                                    imageNames.get(j) + ".jpeg"));
                            UCrop.of(inputUri, downUri)
                                    .withAspectRatio(1, 1)
                                    .withOptions(options)
                                    .withMaxResultSize(375, 375)
                                    .start(Activity_Feedback.this);
                        }

                    }
                });

                album.onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                });

                album.start();

            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background only signals whether text is present; the button stays clickable
                // when the field is empty, and the click handler rejects empty text with a toast.
                if (!TextUtils.isEmpty(s.toString())) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.issue_draw));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.shape_draw));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = contentEdit.getText().toString();
                // Only non-empty text is submitted; images are optional, and imageNames is sent as
                // it stands.
                if (!TextUtils.isEmpty(content)) {
                    loadingDialog = new LoadingDialog(Activity_Feedback.this);
                    loadingDialog.setLoadingText("加载中");
                    loadingDialog.setInterceptBack(false);
                    loadingDialog.withoutSuccessAnimation();
                    loadingDialog.setSpeed(1);
                    loadingDialog.show();
                    submitFeedback(content, imageNames);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
