/*
 * Runs a real-name identity check: the user types a name and card number and picks a front and a
 * back photo, each uploaded to cloud storage under a random key, then both keys are posted with
 * the text fields. onCreate reads the saved session token and starts fetchImgToken, which stores
 * an upload token in the "user" preferences; pickImage copies that token into imgToken before each
 * pick. The back photo can be picked only after the front upload succeeds, and submitting needs
 * both uploads plus non-empty text. A server code of "1" means success, and "-2" opens the login
 * screen and closes this one.
 */
package com.cs.activity;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cs.entity.GetImgTokent;
import com.cs.utils.PublicUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.qcloud.tim.uikit.R;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SmRenZheng extends AppCompatActivity implements View.OnClickListener {

    /**
     * Storage keys of the uploaded front and back photos, sent as cardimg and cardpic; each stays
     * null until its upload succeeds.
     */
    String frontKey;
    String backKey;
    /**
     * Result of the latest album pick and the keys generated for it; ImageSelectCallback replaces
     * both on every pick.
     */
    ArrayList<AlbumFile> selectedImages;
    List<String> uploadKeys;
    UploadManager uploadManager;
    /**
     * Set to true only in UploadCompletionHandler after a successful upload; they gate picking the
     * back photo and submitting.
     */
    boolean frontUploaded = false;
    boolean backUploaded = false;

    private SharedPreferences prefs;
    /**
     * Upload token copied from preferences in pickImage; it is empty if no "imgtoken" has ever
     * been stored.
     */
    String imgToken;
    /**
     * Session token read in onCreate and sent as the "token" header on both requests.
     */
    private String token;

    ImageView frontImage;
    ImageView backImage;
    Button submitButton;
    private EditText nameEdit;
    private EditText cardNoEdit;
    /**
     * 设置沉浸式状态栏，并初始化标题栏。
     */
    private void initTitleBar() {
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        View titleBar = findViewById(R.id.include_title_bar);
        TextView title = titleBar.findViewById(R.id.title_text1);
        title.setText("实名认证");

        TextView right = titleBar.findViewById(R.id.title_text2);
        right.setVisibility(View.GONE);
        right.setText("");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        ImageView back = titleBar.findViewById(R.id.title_image1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts an empty form to the upload-token endpoint with the session token header. On code "1"
     * it parses the body with Gson into GetImgTokent and saves data.token as "imgtoken" on the UI
     * thread. On "-2" it opens the login screen and finishes. Network failures and other codes
     * change nothing, so the preference keeps its earlier value.
     */
    private void fetchImgToken(final String token) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.host.example//rest/pub_upload");
        builder.addHeader("token", token);
        builder.post(body);
        mOkHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in res for parsing.
                final String res = response.body().string();
                System.out.print(res);
                try {
                    JSONObject json = new JSONObject(res);
                    String code = json.get("code").toString();
                    if (code.equals("1")) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                Gson gson = new Gson();
                                GetImgTokent obj = gson.fromJson(json.toString(), GetImgTokent.class);
                                String imgtoken = obj.getData().getToken();
                                SharedPreferences.Editor editer = getSharedPreferences("user", MODE_PRIVATE).edit();

                                editer.putString("imgtoken", imgtoken);
                                // commit writes before returning, so a pickImage after this point
                                // reads the new token.
                                editer.commit();
                            }
                        });

                    }else if (code.equals("-2")){
                        Intent intent = new Intent();
                        intent.setClass(Activity_SmRenZheng.this, Login_GetCode_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the name, card number and both image keys as one JSON object with the session token
     * header. Code "1" opens Activity_SmOk and finishes, "-2" opens the login screen, and any
     * other code shows the server's "msg" in a toast; all three branches run on the UI thread. A
     * network failure or a body that is not JSON leaves the screen unchanged.
     */
    private void submitRealName(String realname, String cardno, String cardimg, String cardpic) {
        OkHttpClient client = new OkHttpClient();

        Map<String, String> map = new HashMap<>();

        map.put("realname", realname);
        map.put("cardno", cardno);
        map.put("cardimg", cardimg);
        map.put("cardpic", cardpic);

        Gson gson = new Gson();
        // Gson turns the map into a flat JSON object with the four string fields. Key order
        // follows the HashMap and is not fixed.
        String json = gson.toJson(map);

        // 指定为json格式
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.host.example//rest/user_v1_idCardHand");
        builder.addHeader("token", token);
        builder.post(requestBody);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.i("getdata", res);
                try {
                    // Kept final because the UI-thread runnable reads "msg" from it later.
                    final JSONObject json = new JSONObject(res);
                    Object obj = json.get("code");
                    // Comparing the text form matches both a numeric and a string code; for
                    // example, an Integer 1 becomes "1".
                    final String code = obj.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("1")) {
                                Intent iSmOk = new Intent(Activity_SmRenZheng.this, Activity_SmOk.class);
                                startActivity(iSmOk);
                                finish();

                            }else if (code.equals("-2")){
                                Intent iLogn = new Intent();
                                iLogn.setClass(Activity_SmRenZheng.this, Login_GetCode_Activity.class);
                                startActivity(iLogn);
                                finish();
                            }else {
                                try {
                                    // If the response has no "msg", get throws JSONException and
                                    // no toast is shown.
                                    String msg = json.get("msg").toString();
                                    Toast.makeText(Activity_SmRenZheng.this, msg, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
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
     * Binds the views and click listeners, then asks for the upload token as soon as the screen
     * opens. pickImage reads whatever token is stored at the moment of the pick, not when the
     * fetch finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_renzheng);

        initTitleBar();

        frontImage = findViewById(R.id.front_image);
        backImage = findViewById(R.id.back_image);
        nameEdit = findViewById(R.id.name);
        cardNoEdit = findViewById(R.id.cardno);
        submitButton = findViewById(R.id.btn_submit);

        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        prefs = getSharedPreferences("user", MODE_PRIVATE);
        // With no saved session the default is empty, and the token request is still sent with an
        // empty header.
        token = prefs.getString("token", "");
        fetchImgToken(token);
    }

    /**
     * requestCode 1 is the front and 2 is the back. It reaches ImageSelectCallback as side, which
     * picks the ImageView and key field the upload fills. Cancelling the album does nothing.
     */
    private void pickImage(int requestCode) {
        imgToken = prefs.getString("imgtoken", "");

        // multipleChoice with selectCount(1) limits the pick to one image but still returns a
        // list.
        Album.image(this).multipleChoice()
                .camera(true)
                .columnCount(1)
                .selectCount(1)
                .widget(Widget.newLightBuilder(this).build())
                .onResult(new ImageSelectCallback(this, requestCode))
                .onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    @Override
    public void onClick(View v) {
        int requestCode; // 定义一个变量用于存储要传递的值
        switch (v.getId()) {
            case R.id.front_image:
                requestCode = 1;
                pickImage(requestCode);
                break;
            case R.id.back_image:
                // frontUploaded turns true only after the front upload succeeds, so merely picking
                // the front photo is not enough.
                if (frontUploaded) {
                    requestCode = 2;
                    pickImage(requestCode);
                } else {
                    Toast.makeText(this, "请先上传正面照", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                // The checks run in order (name, card number, uploads), so only the first missing
                // item is reported. Text made only of spaces passes TextUtils.isEmpty.
                String realname = nameEdit.getText().toString();
                String cardno = cardNoEdit.getText().toString();
                if (TextUtils.isEmpty(realname)) {
                    Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cardno)) {
                    Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
                } else if (!frontUploaded || !backUploaded) {
                    Toast.makeText(this, "请上传您的证件", Toast.LENGTH_SHORT).show();
                } else {
                    submitRealName(realname, cardno, frontKey, backKey);
                }
                break;
        }
    }

    /**
     * Receives the album result for one side. It stores the list and a new empty key list on the
     * activity, then posts UploadRunnable to the UI thread. It keeps a reference to the activity
     * until the upload handler runs.
     */
    private static class ImageSelectCallback implements com.yanzhenjie.album.Action<ArrayList<AlbumFile>> {
        private final Activity_SmRenZheng activity;
        private final int side;

        ImageSelectCallback(Activity_SmRenZheng activity, int side) {
            this.activity = activity;
            this.side = side;
        }

        @Override
        public void onAction(@NonNull ArrayList<AlbumFile> result) {
            activity.selectedImages = result;
            activity.uploadKeys = new ArrayList<String>();
            activity.runOnUiThread(new UploadRunnable(this));
        }

        private static class UploadRunnable implements Runnable {
            private final ImageSelectCallback callback;

            UploadRunnable(ImageSelectCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // For each selected file it appends a key of "postSmImg_" plus 8 random
                // characters, builds a new UploadManager using HTTPS with timeouts of 20 and 100,
                // and uploads the file path with imgToken. With one image, i is 0, uploadKeys
                // holds one key, and get(0) is that key.
                for (int i = 0; i < callback.activity.selectedImages.size(); i++) {
                    String imgStr = PublicUtils.getRandomString(8);
                    callback.activity.uploadKeys.add("postSmImg_" + imgStr);
                    Configuration configuration = new Configuration.Builder()
                            .connectTimeout(20)
                            .useHttps(true)
                            .responseTimeout(100)
                            .build();
                    callback.activity.uploadManager = new UploadManager(configuration, 3);
                    String srcPath = callback.activity.selectedImages.get(i).getPath();
                    callback.activity.uploadManager.put(
                            srcPath,
                            callback.activity.uploadKeys.get(0),
                            callback.activity.imgToken,
                            new UploadCompletionHandler(this),
                            null);
                }
            }

            /**
             * Called by the upload manager when a put finishes. Only a successful response changes
             * state.
             */
            private static class UploadCompletionHandler implements UpCompletionHandler {
                private final UploadRunnable runnable;

                UploadCompletionHandler(UploadRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // Success is read from ResponseInfo; the res JSON is not used.
                    if (info.isOK()) {
                        Activity_SmRenZheng activity = runnable.callback.activity;
                        int index = runnable.callback.side;

                        // Side 1 fills frontKey and frontUploaded, and side 2 fills backKey and
                        // backUploaded. Each then shows the image fetched from the public static
                        // URL built from the key, not from the local file.
                        if (index == 1) {
                            activity.frontKey = activity.uploadKeys.get(0);
                            String finalPath = "http://static.host.example/" + activity.uploadKeys.get(0);
                            Glide.with(activity).load(finalPath).into(activity.frontImage);
                            activity.frontUploaded = true;
                        } else if (index == 2) {
                            activity.backKey = activity.uploadKeys.get(0);
                            activity.backUploaded = true;
                            String finalPath = "http://static.host.example/" + activity.uploadKeys.get(0);
                            Glide.with(activity).load(finalPath).into(activity.backImage);
                        }

                        // The button switches to the active background once either upload
                        // succeeds. Submitting still checks both flags in onClick.
                        if (activity.frontUploaded || activity.backUploaded) {
                            activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.cs_login_btn_bg));
                        } else {
                            activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.cs_login_btn_bg_off));
                        }
                    } else {
                        // On failure the flags and keys keep their earlier values, so the user can
                        // tap the image to pick again.
                        Log.i("qiniu", "Upload Fail");
                    }
                }
            }
        }
    }
}
