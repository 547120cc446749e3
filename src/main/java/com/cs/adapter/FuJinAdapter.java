/*
 * Shows user cards in a RecyclerView: a round head image from a fixed host, nickname, signature,
 * album count, three flag badges, a horizontal label row and an image button whose icon depends on
 * the item's is_ds value. Two optional listeners are read at bind time. A row tap sends the user
 * id and position. A button tap sends the position, user id, the is_ds value read at bind time,
 * the nickname and the head picture name. The adapter keeps no selection state of its own, so the
 * button changes only when the caller updates the item and rebinds it.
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetIndexEntity;
import com.cs.utils.GlideRoundTransform;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class FuJinAdapter extends RecyclerView.Adapter<FuJinAdapter.ApdaterViewHolder> {

    private Context context;
    private List<GetIndexEntity.DataBean.ListBean> items;

    public FuJinAdapter(Context context, List<GetIndexEntity.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {

        // Read once per bind; the button callback reports this value, even if the item changes
        // later, until the row is rebound.
        final int isDs = items.get(position).getIs_ds();
        // Album size as text, so getAlbumArray must not be null for any item.
        String count = items.get(position).getAlbumArray().size() + "";
        holder.albumCountView.setText(count);
        // An is_ds of 1 picks one drawable and any other value picks the other; both are raw
        // resource ids.
        holder.likeButton.setImageResource(isDs == 1 ? 2131623944 : 2131624001);

        // The row and button handlers are set only when their listener exists at bind time, and
        // both capture this bind's position.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(items.get(position).getUserid(), position);
                }
            });
        }
        if (actionListener != null) {
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These item fields are read when the tap happens, while isDs was read at bind
                    // time.
                    String userId = items.get(position).getUserid();
                    String nickname = items.get(position).getNickname();
                    String headPic = items.get(position).getHeadpic();
                    actionListener.onClick(position, userId, isDs, nickname, headPic);
                }
            });
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .dontAnimate();
        RequestOptions mRequestOptions = options.transform(new GlideRoundTransform(9));
        // Same Glide options as DaShanAdapter: the decoded result is cached on disk, loaded at
        // high priority, not animated, and rounded.
        Glide.with(context).load("http://images.example/" + items.get(position).getHeadpic()).apply(mRequestOptions).into(holder.headView);

        String nickname = items.get(position).getNickname();
        // Unlike DaShanAdapter, a null nickname or signature leaves whatever text a recycled view
        // showed before.
        if (nickname != null) {
            holder.nicknameView.setText(nickname);
        }
        if (items.get(position).getXuanyan() != null) {
            holder.signatureView.setText(items.get(position).getXuanyan());
        }


        int isvip = items.get(position).getIsvip();
        int isnymph = items.get(position).getIsnymph();
        int isidcard = items.get(position).getIsidcard();

        // isvip drives vipBadge, isidcard drives realNameBadge (id img_isshiming) and isnymph drives
        // nymphBadge (id img_isvip, the nymph badge).
        if (isvip == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);

        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }

        if (isidcard == 1) {
            holder.realNameBadge.setVisibility(View.VISIBLE);

        } else {
            holder.realNameBadge.setVisibility(View.GONE);
        }

        if (isnymph == 1) {
            holder.nymphBadge.setVisibility(View.VISIBLE);

        } else {
            holder.nymphBadge.setVisibility(View.GONE);
        }

        // With a null label array the list keeps its previous adapter; otherwise a new adapter and
        // layout manager are created on each bind.
        if (items.get(position).getMhlabelArray() != null) {

            ShouYeListAdapter listAdapter = new ShouYeListAdapter(context, items.get(position).getMhlabelArray());
            holder.labelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.labelList.setAdapter(listAdapter);
        }

    }


    /**
     * Set this before rows are bound, because handlers are attached only during bind.
     */
    public void setActionListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    private OnActionClickListener actionListener;

    public interface OnActionClickListener {
        /**
         * headpic is the raw name without the host prefix, and isDs is the value seen at bind
         * time.
         */
        void onClick(int position, String userId, int isDs, String nickname, String headpic);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * userId is the item's getUserid value at the time of the tap.
         */
        void onItemClick(String userId, int position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates its own layout, separate from DaShanAdapter's, but looks up the same child ids
        // below.
        View view = LayoutInflater.from(context).inflate(2131493043, parent, false);
        return new ApdaterViewHolder(view);
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {

        private TextView nicknameView;
        private TextView albumCountView;
        private TextView signatureView;
        private RecyclerView labelList;
        private ImageView headView;
        private ImageView realNameBadge;
        private ImageView nymphBadge;
        private ImageView vipBadge;
        private ImageView likeButton;


        public ApdaterViewHolder(View view) {
            super(view);

            // The ids come from different R classes and raw numbers; each must exist in the
            // inflated layout, or the field stays null.
            this.nicknameView = view.findViewById(R.id.tv_zc_time);
            this.albumCountView = view.findViewById(2131297095);
            this.signatureView = view.findViewById(com.yalantis.ucrop.R.id.content);
            this.labelList = view.findViewById(R.id.rv_index_fj);
            this.headView = view.findViewById(R.id.iv_head);
            this.realNameBadge = view.findViewById(R.id.img_isshiming);
            this.nymphBadge = view.findViewById(R.id.img_isvip);
            this.vipBadge = view.findViewById(R.id.isvip);
            this.likeButton = view.findViewById(R.id.img_islike);
        }
    }
}
