/*
 * Binds a list of user cards: avatar, nickname, signature, badge icons, a like icon and a
 * horizontal strip of label chips drawn by a nested ShouYeListAdapter. Two optional listeners are
 * set from outside. One handles a tap on the card and reports the user id and row position. The
 * other handles a tap on the like icon and reports the position, the user id and the like state
 * read at bind time. Both must be set before rows are bound, because handlers are attached only
 * during binding.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetIndexEntity;
import com.cs.utils.GlideRoundTransform;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class ShoYeLikeAdapter extends RecyclerView.Adapter<ShoYeLikeAdapter.ApdaterViewHolder> {

    private Context context;
    private List<GetIndexEntity.DataBean.ListBean> items;
    private ItemClickListener itemClickListener;
    private LikeClickListener likeClickListener;

    public ShoYeLikeAdapter(Context context, List<GetIndexEntity.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLikeClickListener(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shouye_like, parent, false);

        return new ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {
        // Captured at bind time and passed to the like listener as its state; 1 shows like_pre and
        // any other value shows like_default. A change in the item shows only after the row is
        // bound again.
        final int likeBtn = items.get(position).getLikeBtn();
        if (likeBtn == 1){
            holder.likeIcon.setImageResource(R.drawable.like_pre);
        }else {
            holder.likeIcon.setImageResource(R.drawable.like_default);
        }
        // position is final and captured per bind, so both callbacks report the index the row had
        // when it was last bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(items.get(position).getUserid(),position);
                }
            });
        }
        if (likeClickListener != null){
            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = items.get(position).getUserid();
                    likeClickListener.onLikeClick(position,id,likeBtn);
                }
            });
        }

        // Center-crops, then rounds the corners with GlideRoundTransform(9); a new options object
        // is built on each bind.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(9));
        // The URL is the fixed host prefix joined with the item's headpic value; a null headpic is
        // joined as the text "null".
        Glide.with(context)
                .load("http://img.example/" + items.get(position).getHeadpic())
                .apply(myOptions)
                .into(holder.avatarView);
        String nickName = items.get(position).getNickname();
        // A null nickname clears the text view.
        if (nickName != null){
            holder.nicknameView.setText(nickName);
        }else {
            holder.nicknameView.setText("");
        }
        // A null signature likewise clears its text view.
        if (items.get(position).getXuanyan() != null){
            holder.signatureView.setText(items.get(position).getXuanyan());
        }else {
            holder.signatureView.setText("");
        }
        // Each flag is compared with exactly 1; any other value, including 0, hides its icon.
        int isvip = items.get(position).getIsvip();
        int isnymph = items.get(position).getIsnymph();
        int isID = items.get(position).getIsidcard();
        // As in FuJinAdapter, isvip drives vipIcon (id isvip), isID drives realNameIcon and
        // isnymph drives nymphIcon (the nymph badge).
        if (isvip == 1){
            holder.vipIcon.setVisibility(View.VISIBLE);
        }else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        if (isID ==1){
            holder.realNameIcon.setVisibility(View.VISIBLE);
        }else {
            holder.realNameIcon.setVisibility(View.GONE);
        }
        if (isnymph == 1){
            holder.nymphIcon.setVisibility(View.VISIBLE);
        }else {
            holder.nymphIcon.setVisibility(View.GONE);
        }
        if (isID == 1){
            holder.realNameIcon.setVisibility(View.VISIBLE);
        }else {
            holder.realNameIcon.setVisibility(View.GONE);
        }

        // Each bind builds a fresh tag adapter over this user's labels, laid out in one horizontal
        // line. A null label list empties the tag list.
        if (items.get(position).getMhlabelArray()!= null){
            // Each bind replaces both layout manager and adapter, so a recycled row never keeps
            // the previous user's chips.
            ShouYeListAdapter shouYeListAdapter = new ShouYeListAdapter(context,items.get(position).getMhlabelArray());
            holder.tagList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.tagList.setAdapter(shouYeListAdapter);
        }else {
            // A null adapter removes chips left on this recycled row by an earlier user.
            holder.tagList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the value of getUserid and the row position.
     */
    public interface ItemClickListener {
        void onItemClick(String id, int position);
    }

    /**
     * state is the likeBtn value read at bind time, where 1 means the like_pre icon was shown.
     */
    public interface LikeClickListener {
        void onLikeClick(int position, String id,int state);
    }

    /**
     * Holds the eight views looked up once per inflated item_shouye_like row.
     */
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private TextView nicknameView;
        private TextView signatureView;
        private RecyclerView tagList;
        private ImageView avatarView;
        private ImageView realNameIcon;
        private ImageView nymphIcon;
        private ImageView vipIcon;
        private ImageView likeIcon;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            nicknameView = itemView.findViewById(R.id.tv_zc_time);
            signatureView = itemView.findViewById(com.yalantis.ucrop.R.id.content);
            tagList = itemView.findViewById(R.id.rv_index_fj);
            avatarView = itemView.findViewById(R.id.iv_head);
            realNameIcon = itemView.findViewById(R.id.img_isshiming);
            nymphIcon = itemView.findViewById(R.id.img_isvip);
            vipIcon = itemView.findViewById(R.id.isvip);
            likeIcon = itemView.findViewById(R.id.img_islike);

        }
    }
}
