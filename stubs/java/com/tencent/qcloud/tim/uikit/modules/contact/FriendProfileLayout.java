package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the IM UI kit's friend profile: the friend's name and id, "发送消息" and "删除好友",
 * each handed to the app's listener.
 */
public class FriendProfileLayout extends LinearLayout {
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onStartConversationClick(ContactItemBean info);

        void onDeleteFriendClick(String id);
    }

    public FriendProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void initData(Object data) {
        removeAllViews();
        if (!(data instanceof ContactItemBean)) return;
        final ContactItemBean bean = (ContactItemBean) data;
        TextView name = new TextView(getContext());
        name.setTextSize(18);
        name.setText(!TextUtils.isEmpty(bean.getRemark()) ? bean.getRemark() : !TextUtils.isEmpty(bean.getNickname()) ? bean.getNickname() : bean.getId());
        addView(name);
        TextView id = new TextView(getContext());
        id.setText("ID: " + bean.getId());
        addView(id);
        Button chat = new Button(getContext());
        chat.setText("发送消息");
        chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onStartConversationClick(bean);
            }
        });
        addView(chat);
        Button delete = new Button(getContext());
        delete.setText("删除好友");
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteFriendClick(bean.getId());
            }
        });
        addView(delete);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
