/*
 * Binds community posts to cards and forwards two kinds of taps. A tap on the card sends the post
 * id as a string. A tap on the like area sends the int id, the bound position and the current like
 * state. A full bind loads the first picture and sets every text, while a bind with any payload
 * runs only bindAgree. The caller can therefore edit an item and refresh just its like state
 * without reloading its picture.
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
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetSheQu;
import com.cs.utils.GlideRoundTransform;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

/**
 * 社区动态卡片: first picture, title, content, author and the like icon with its count. A payload
 * bind (notifyItemChanged(position, "test")) repaints what a like changes: the content and the like.
 */
public class WelfareAdapter extends RecyclerView.Adapter<WelfareAdapter.ApdaterViewHolder> {
    private Context context;
    /**
     * Held by reference; like state and count are read from these items at each bind, so the
     * caller edits an item in place and then notifies.
     */
    private List<GetSheQu.DataBean.ListBean> items;
    private OnAgreeClickListener agreeClickListener;
    private OnItemClickListener itemClickListener;

    public WelfareAdapter(Context context, List<GetSheQu.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_welfare, parent, false);
        return new ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {
        final GetSheQu.DataBean.ListBean item = items.get(position);
        List<String> atlas = item.getAtlasArray();
        // A null or empty picture list hides the image view, so a recycled holder does not keep
        // another post's picture. Otherwise only the first picture is loaded, centre-cropped and
        // passed through GlideRoundTransform(4).
        if (atlas != null && !atlas.isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(atlas.get(0)).apply(new RequestOptions().centerCrop().transform(new GlideRoundTransform(4))).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.getTitle());
        // getUserArray() has to be non-null for every item, since the nickname is read from it
        // directly.
        holder.nicknameView.setText(item.getUserArray().getNickname());
        bindAgree(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The item captured at bind time supplies the id, converted to a string for
                    // this listener.
                    itemClickListener.onItemClick(v, String.valueOf(item.getId()));
                }
            }
        });
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeClickListener != null) {
                    // position is the value captured at this bind; isAgree is read from the item
                    // when the tap happens.
                    agreeClickListener.onClick(item.getId(), position, item.getIsagree());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, as after notifyDataSetChanged or a payload-less
        // notifyItemChanged. Any payload, whatever its value, takes the short path.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindAgree(holder, items.get(position));
        }
    }

    private void bindAgree(ApdaterViewHolder holder, GetSheQu.DataBean.ListBean item) {
        holder.contentView.setText(item.getContent());
        // An isagree of 1 shows the liked icon; any other value, 0 included, shows the default
        // one.
        holder.likeIcon.setImageResource(item.getIsagree() == 1 ? R.drawable.like_pre : R.drawable.like_default);
        holder.likeCount.setText(String.valueOf(item.getSuccnum()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnAgreeClickListener(OnAgreeClickListener agreeClickListener) {
        this.agreeClickListener = agreeClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnAgreeClickListener {
        void onClick(int postId, int position, int isAgree);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String postId);
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView contentView;
        private TextView nicknameView;
        private View likeView;
        private ImageView likeIcon;
        private TextView likeCount;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_welfare);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            nicknameView = itemView.findViewById(R.id.tv_zc_time);
            likeView = itemView.findViewById(R.id.ll_like);
            likeIcon = itemView.findViewById(R.id.img_islike);
            likeCount = itemView.findViewById(R.id.tv_like_count);
        }
    }
}
