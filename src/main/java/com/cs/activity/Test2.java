/*
 * Starts a video call to the single user named in the launching intent, then closes itself right
 * away.
 */
package com.cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.R;
import com.ui.TRTCVideoCallActivity;
import com.ui.UserModel;

import java.util.ArrayList;
import java.util.List;

public class Test2  extends AppCompatActivity {

    private String userId;
    private String userImg;
    private String userName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        Intent intent=getIntent();
        userId=intent.getStringExtra("lwuserid");
        userName=intent.getStringExtra("username");
        userImg=intent.getStringExtra("userimg");

        UserModel userModel = new UserModel();
        userModel.userId = userId;
        userModel.userName = userName;
        // The avatar is a fixed file-server base plus the "userimg" extra, whereas the audio call
        // screen passes the extra unchanged.
        userModel.userAvatar = "http://files.service.example/"+userImg;
        List<UserModel> list = new ArrayList();
        list.add(userModel);
        TRTCVideoCallActivity.startCall(Test2.this, list);
        // finish drops this screen, so Back from the call screen does not return to it.
        finish();
    }
}
