/*
 * Shows a contact's profile from the serializable "content" extra and handles its two buttons.
 * Deleting opens MainActivity, and starting a conversation opens ChatActivity for a one-to-one
 * chat with that contact.
 */
package com.cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cs.yiyun.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;

public class FriendProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuikit_activity_friend_profile);
        FriendProfileLayout layout = findViewById(R.id.profile_layout);
        // The layout receives the extra exactly as it was passed; this activity does not check its
        // type.
        layout.initData(getIntent().getSerializableExtra("content"));
        layout.setOnButtonClickListener(new FriendProfileLayout.OnButtonClickListener() {
            @Override
            public void onDeleteFriendClick(String id) {
                // After a delete, the main screen is started on top, and this screen is not
                // finished.
                Intent intent = new Intent(FriendProfileActivity.this, MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onStartConversationClick(ContactItemBean bean) {
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.C2C);
                info.setId(bean.getId());
                // The chat title prefers the remark, then the nickname, and falls back to the
                // contact id when both are empty.
                String chatName;
                if (!TextUtils.isEmpty(bean.getRemark())) {
                    chatName = bean.getRemark();
                } else if (!TextUtils.isEmpty(bean.getNickname())) {
                    chatName = bean.getNickname();
                } else {
                    chatName = bean.getId();
                }
                info.setChatName(chatName);
                Intent intent = new Intent(FriendProfileActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", info);
                intent.putExtra("getliwu","0");
                // NEW_TASK makes ChatActivity launch as a new task, and a fixed "getliwu" value of
                // "0" is passed with the chat info.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
