package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM UI kit's message list of the chat screen: a header row (so a message's
 * position is its index plus one, as in the kit), then one row per message with the sender's
 * avatar and the bubble; custom messages are drawn by the app's listener.
 */
public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener customDrawListener;
    private int avatarRadius;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return messages.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == 0 ? new ViewHolder(new View(parent.getContext())) {} : new Row(parent.getContext());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position > 0) ((Row) holder).bind(messages.get(position - 1));
            }
        });
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        customDrawListener = listener;
    }

    /** The kit's menu of a long-pressed message: here, deleting it from the list. */
    public void showItemPopMenu(final int index, MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                messages.remove(index);
                getAdapter().notifyItemRemoved(index + 1);
                return true;
            }
        });
        menu.show();
    }

    public void addMessage(MessageInfo info) {
        messages.add(info);
        getAdapter().notifyItemInserted(messages.size());
        scrollToPosition(messages.size());
    }

    private class Row extends ViewHolder implements ICustomMessageViewGroup {
        private final LinearLayout row;
        private final ImageView avatar;
        private final FrameLayout bubble;

        Row(Context context) {
            super(new LinearLayout(context));
            float dp = context.getResources().getDisplayMetrics().density;
            row = (LinearLayout) itemView;
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setPadding((int) (10 * dp), (int) (6 * dp), (int) (10 * dp), (int) (6 * dp));
            avatar = new ImageView(context);
            bubble = new FrameLayout(context);
            LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleParams.setMargins((int) (8 * dp), 0, (int) (8 * dp), 0);
            row.addView(avatar, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
            row.addView(bubble, bubbleParams);
        }

        void bind(final MessageInfo info) {
            boolean self = info.isSelf();
            float dp = itemView.getResources().getDisplayMetrics().density;
            row.setLayoutDirection(self ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            // Unlike the kit, which shows the sender's avatar picture, this stub paints a plain
            // block: purple for the logged-in user and grey for anyone else, with corners rounded
            // by the radius given in dp.
            GradientDrawable face = new GradientDrawable();
            face.setColor(self ? Color.parseColor("#7C10E0") : Color.parseColor("#999999"));
            face.setCornerRadius(avatarRadius * dp);
            avatar.setImageDrawable(face);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, getAdapterPosition(), info);
                }
            });
            bubble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, getAdapterPosition(), info);
                    return true;
                }
            });
            bubble.removeAllViews();
            bubble.setBackgroundColor(self ? Color.parseColor("#E8D9F7") : Color.WHITE);
            if (info.getElement() instanceof TIMTextElem || customDrawListener == null) {
                TextView text = new TextView(itemView.getContext());
                text.setPadding((int) (10 * dp), (int) (8 * dp), (int) (10 * dp), (int) (8 * dp));
                text.setTextColor(Color.parseColor("#333333"));
                text.setText(info.getElement() instanceof TIMTextElem ? ((TIMTextElem) info.getElement()).getText() : "[自定义消息]");
                bubble.addView(text);
            } else {
                customDrawListener.onDraw(this, info);
            }
        }

        @Override
        public void addMessageContentView(View view) {
            bubble.addView(view);
        }
    }
}
