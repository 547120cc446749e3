/*
 * Sets up a white status bar with dark text and hosts the chat fragment below it.
 */
package com.cs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cs.fragment.ChatFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

/**
 * 单聊页面, 由ChatFragment显示, "chatInfo"作为它的参数
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        ChatFragment chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", getIntent().getSerializableExtra("chatInfo"));
        chatFragment.setArguments(bundle);
        // replace leaves only this fragment in chat_content. commitAllowingStateLoss commits even
        // after the state has been saved, so the change may be lost on restore instead of
        // throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_content, chatFragment).commitAllowingStateLoss();
    }
}
