/*
 * Shows the replies under one comment inside that comment's row, one reply per item, with no
 * placeholder when the list is empty. PingLunAdapter creates a new instance for each bound comment
 * and sets both listeners right after calling setAdapter. Each bind loads the author's avatar and
 * fills in the name, text, time and like icon. It also attaches click handlers that read the reply
 * at their captured position and forward it to whichever listener is set at click time.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class PingLunChildAdapter extends
        RecyclerView.Adapter<PingLunChildAdapter.ApdaterViewHolder> {

    private Context context = null;

    /**
     * Stored as passed. getItemCount returns its size directly, so it must be non-null.
     */
    private List<DtDetailsEntity.DataBean.ReviewListBean.ChildBean> childComments = null;

    private OnChildItemClickListener childItemClickListener;
    private OnChildAvatarClickListener childAvatarClickListener;

    public PingLunChildAdapter(Context context, List<DtDetailsEntity.DataBean.ReviewListBean.ChildBean> childComments) {
        this.context = context;
        this.childComments = childComments;
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {

        // Attached on every bind, with a null check at click time, so setting
        // childItemClickListener after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childItemClickListener != null) {
                    // Passes the reply's own int id, its isagree value and its author's user id.
                    childItemClickListener.onChildItemClick(childComments.get(position).getId(), childComments.get(position).getIsagree(),childComments.get(position).getUserid());
                }
            }
        });


        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .dontAnimate()
                .transform(new GlideRoundTransform(4));
        // Uses the same URL prefix and request options as the comment avatars in PingLunAdapter.
        Glide.with(context).load("http://images.example/" + childComments.get(position).getHeadpic())
                .apply(options)
                .into(holder.avatarView);
        String nickname = childComments.get(position).getNickname();
        // A null nickname skips setText and leaves the view's existing text; PingLunAdapter clears
        // the text instead.
        if (nickname != null) {
            holder.nicknameView.setText(nickname);
        }
        holder.contentView.setText(childComments.get(position).getContent());
        String addTime = PublicUtils.timedate2(String.valueOf(childComments.get(position).getAddtime()));
        holder.timeView.setText(addTime);
        // isagree equal to 1 picks one fixed icon; every other value picks the other.
        if (childComments.get(position).getIsagree() == 1) {
            holder.likeIconView.setImageResource(2131624015);
        } else {
            holder.likeIconView.setImageResource(2131624014);
        }

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childAvatarClickListener!=null){
                    childAvatarClickListener.onChildAvatarClick(childComments.get(position).getUserid(),childComments.get(position).getSex());
                }
            }
        });
    }

    public void setChildAvatarClickListener(OnChildAvatarClickListener listener){
        this.childAvatarClickListener = listener;
    }

    public void setChildItemClickListener(OnChildItemClickListener listener) {
        this.childItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // No placeholder: an empty reply list gives zero rows.
        return childComments.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout is used for every view type.
        View view = LayoutInflater.from(context).inflate(
                2131493051, parent, false);
        return new ApdaterViewHolder(view);
    }

    public interface OnChildAvatarClickListener{
        void onChildAvatarClick(String userId, int sex);
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(int pId, int isAgree, String userId);
    }

    /**
     * Holder for one reply row. Only the name, content, time, avatar and like icon are bound; the
     * other views are looked up but not set here.
     */
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView nicknameView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private ImageView avatarView;
        private RecyclerView childRecycler;
        private ImageView realNameIconView;
        private ImageView nymphIconView;
        private ImageView vipIconView;
        private ImageView likeIconView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_zc_time);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            childRecycler =  itemView.findViewById(R.id.rv_index_fj);
            avatarView = itemView.findViewById(R.id.iv_head);
            realNameIconView = itemView.findViewById(R.id.img_isshiming);
            nymphIconView = itemView.findViewById(R.id.img_isvip);
            vipIconView = itemView.findViewById(R.id.isvip);
            likeIconView = itemView.findViewById(R.id.img_islike);
        }
    }
}
