/*
 * Lists comments, each with its nested replies, and shows one placeholder row when there are none.
 * As in the payment list, the view type depends only on whether the list is empty, and type 1 is
 * paired with ApdaterViewHolder. Each bind builds a new PingLunChildAdapter for the row's replies.
 * Clicks are forwarded to listeners the host registers through the setters: on a comment row, its
 * like area and its avatar, and, through that child adapter, on a reply row or reply avatar. The
 * adapter only passes on ids and flags and never modifies the comment list.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.DtDetailsEntity;
import com.cs.utils.GlideRoundTransform;
import com.cs.utils.PublicUtils;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class PingLunAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context = null;

    /**
     * Stored as passed. Sizes are read directly on every call, so it must be non-null.
     */
    private List<DtDetailsEntity.DataBean.ReviewListBean> reviews = null;

    public PingLunAdapter(Context context, List<DtDetailsEntity.DataBean.ReviewListBean> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    /**
     * Optional callbacks, each set by its own setter. While one is null, its matching click is not
     * forwarded.
     */
    private OnReviewClickListener reviewClickListener;
    private OnLikeClickListener likeClickListener;
    private OnReplyItemClickListener replyItemClickListener;
    private OnAvatarClickListener avatarClickListener;
    private OnReplyAvatarClickListener replyAvatarClickListener;


    /**
     * Receives the reply author's user id and sex, relayed from PingLunChildAdapter when a reply
     * avatar is tapped.
     */
    public interface OnReplyAvatarClickListener {
        void onReplyAvatarClick(String userId, int sex);
    }

    public void setReplyAvatarClickListener(OnReplyAvatarClickListener listener) {
        this.replyAvatarClickListener = listener;
    }

    /**
     * pId arrives as the reply's int id converted to a String by the bridge in onBindViewHolder.
     */
    public interface OnReplyItemClickListener {
        void onReplyItemClick(String pId, int isAgree, String userId);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(String userId, int sex);
    }

    public void setAvatarClickListener(OnAvatarClickListener listener) {
        this.avatarClickListener = listener;
    }

    public void setReplyItemClickListener(OnReplyItemClickListener listener) {
        this.replyItemClickListener = listener;
    }


    /**
     * Unlike OnReviewClickListener, this passes the comment id as an int together with the
     * comment's isagree value, read at click time.
     */
    public interface OnLikeClickListener {
        void onLikeClick(int pId, int isAgree);
    }

    public interface OnReviewClickListener {
        void onReviewClick(String pId, String userId);
    }

    public void setLikeClickListener(OnLikeClickListener listener) {
        this.likeClickListener = listener;
    }

    public void setReviewClickListener(OnReviewClickListener listener) {
        this.reviewClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one placeholder row
        if (reviews.size() == 0) {
            return 1;
        } else {
            return reviews.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position: any non-empty list makes every row type 1.
        if (reviews.size() <= 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (1 == getItemViewType(position)) {

            // The row and like listeners are attached only if their callbacks were set before this
            // bind, so a callback set later reaches only rows bound afterwards. The avatar
            // listener below attaches every time and checks for null at click time instead.
            if (reviewClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reviewClickListener.onReviewClick(String.valueOf(reviews.get(position).getId()),reviews.get(position).getPubuserid());
                    }
                });
            }
            if (likeClickListener != null) {
                ((ApdaterViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isagree is read when tapped, so it reflects the list's value at that
                        // moment, not at bind time.
                        likeClickListener.onLikeClick(reviews.get(position).getId(),reviews.get(position).getIsagree());
                    }
                });
            }

            ApdaterViewHolder vh = (ApdaterViewHolder) holder;
            vh.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (avatarClickListener != null) {
                        avatarClickListener.onAvatarClick(reviews.get(position).getUserid(),reviews.get(position).getSex());
                    }
                }
            });


            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .transform(new GlideRoundTransform(4));
            // The URL is a fixed host prefix plus headpic. The request center-crops, applies
            // GlideRoundTransform(4), caches the transformed resource on disk, loads at high
            // priority and skips the load animation.
            Glide.with(context).load("http://images.example/" + reviews.get(position).getHeadpic())
                    .apply(options)
                    .into(vh.avatarView);
            String nickname = reviews.get(position).getNickname();
            // isagree equal to 1 picks one fixed icon; any other value, including 0, picks the
            // other.
            if (reviews.get(position).getIsagree() == 1) {
                vh.likeIconView.setImageResource(2131624015);
            } else {
                vh.likeIconView.setImageResource(2131624014);
            }
            // A null nickname clears the view's current text.
            if (nickname != null) {
                vh.nicknameView.setText(nickname);
            } else {
                vh.nicknameView.setText("");
            }
            // String.valueOf turns a null content into the text "null" instead of throwing.
            vh.contentView.setText(String.valueOf(reviews.get(position).getContent()));
            vh.agreeCountView.setText(String.valueOf(reviews.get(position).getAgree_num()));
            // Formatted with PublicUtils.timedate2, whereas the payment list uses timedate.
            String addTime = PublicUtils.timedate2(String.valueOf(reviews.get(position).getAddtime()));
            vh.timeView.setText(addTime);


            // Rows with a non-null child list get a new nested adapter on every bind. A null child
            // list empties the nested list.
            if (reviews.get(position).getChild() != null) {
                PingLunChildAdapter pingLunChildAdapter = new PingLunChildAdapter(context, reviews.get(position).getChild());
                vh.childRecycler.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.VERTICAL, false));
                vh.childRecycler.setAdapter(pingLunChildAdapter);
                // The nested callbacks are registered even while the outer listeners are null, and
                // they check those listeners at click time. A listener set after this bind
                // therefore still receives reply events.
                pingLunChildAdapter.setChildItemClickListener(new PingLunChildAdapter.OnChildItemClickListener() {
                    @Override
                    public void onChildItemClick(int pId, int isAgree, String userId) {
                        if (replyItemClickListener != null) {
                            // Converts the int reply id to a String to fit
                            // OnReplyItemClickListener.
                            replyItemClickListener.onReplyItemClick(String.valueOf(pId), isAgree, userId);
                        }
                    }
                });
                pingLunChildAdapter.setChildAvatarClickListener(new PingLunChildAdapter.OnChildAvatarClickListener() {
                    @Override
                    public void onChildAvatarClick(String userId, int sex) {
                        if (replyAvatarClickListener != null) {
                            replyAvatarClickListener.onReplyAvatarClick(userId, sex);
                        }
                    }
                });
            } else {
                vh.childRecycler.setAdapter(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 gets the comment layout; any other value gets the placeholder layout.
        if (1 == viewType) {
            View view = LayoutInflater.from(context).inflate(
                    2131493050, parent, false);
            return new ApdaterViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(
                2131493049, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Placeholder holder. onBindViewHolder binds nothing for type 0, so the empty row shows the
     * inflated layout unchanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button inviteButton;
        private TextView emptyTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            inviteButton = itemView.findViewById(R.id.bt_invitation);
            emptyTextView = itemView.findViewById(R.id.tv_invitation);
        }
    }

    /**
     * Holder for one comment row, including the RecyclerView that hosts its replies and the layout
     * that receives like taps.
     */
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView nicknameView;
        private TextView titleView;
        private TextView contentView;
        private TextView agreeCountView;
        private TextView timeView;
        private ImageView avatarView;
        private RecyclerView childRecycler;
        private ImageView likeIconView;
        private LinearLayout likeLayout;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_zc_time);
            contentView = itemView.findViewById(R.id.tv_content);
            titleView = itemView.findViewById(R.id.tv_title);
            agreeCountView = itemView.findViewById(R.id.tv_like_count);
            timeView = itemView.findViewById(R.id.tv_time);
            childRecycler = itemView.findViewById(R.id.rv_index_fj);
            avatarView = itemView.findViewById(R.id.iv_head);
            likeLayout = itemView.findViewById(R.id.ll_like);
            likeIconView = itemView.findViewById(R.id.img_islike);
        }
    }
}
