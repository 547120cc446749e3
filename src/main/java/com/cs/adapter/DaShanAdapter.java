/*
 * Shows user cards in a RecyclerView, each with a round head image, nickname, signature, album
 * count, three badges and a horizontal label row. Each card also has a toggle button whose state
 * lives in the adapter rather than in the views. Every item starts checked with its user id in
 * selectedIds. A row tap flips that row's flag, adds or removes its id, and passes the user id,
 * the whole selectedIds list and the position to OnLikeClickListener. The payload bind re-applies
 * only the toggle, so a caller can notify with any payload to refresh just that button.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetIndexEntity;
import com.cs.utils.GlideRoundTransform;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class DaShanAdapter extends RecyclerView.Adapter<DaShanAdapter.ApdaterViewHolder> {
    private Context context;
    private List<GetIndexEntity.DataBean.ListBean> items;
    /**
     * One flag per item, parallel to items by index and sized to the list only in the constructor.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    /**
     * User ids as strings; it starts with every user id, in list order.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public DaShanAdapter(Context context, List<GetIndexEntity.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            checkedStates.add(true);
            selectedIds.add(String.valueOf(items.get(i).getUserid()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ApdaterViewHolder holder, final int position) {

        items.get(position).getLikeBtn();


        // The click handler is attached only when a listener was set before this bind, and it
        // captures this bind's position.
        if (likeListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            // 如果是当前选中的项，则反转其选中状态；其他项保持不变
                            checkedStates.set(position, !checkedStates.get(position));
                        }
                    }

                    // After the flip, true appends the id to the end of selectedIds and false
                    // removes the first equal string. Turning a row off and on again therefore
                    // moves its id to the end of the list.
                    if (checkedStates.get(position)) {
                        selectedIds.add(String.valueOf(items.get(position).getUserid()));
                    } else {
                        selectedIds.remove(String.valueOf(items.get(position).getUserid()));

                    }
                    // 调用监听器的回调方法并传递选中项的 ID、已选 ID 列表和位置
                    likeListener.onLike(items.get(position).getUserid(), selectedIds, position);
                }
            });
        }
        // The button mirrors the adapter's flag rather than its own checked state, so a recycled
        // view matches its new item.
        if (checkedStates.get(position)) {
            holder.likeButton.setChecked(true);
        } else {
            holder.likeButton.setChecked(false);
        }



        // RESOURCE caches the decoded, transformed image on disk, and dontAnimate drops the fade
        // so recycled rows switch images without a transition.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)
                .dontAnimate();
        RequestOptions mRequestOptions = options.transform(new GlideRoundTransform(9));
        // The head picture name is appended to a fixed image host prefix.
        Glide.with(context).load("http://images.example/" + items.get(position).getHeadpic()).apply(mRequestOptions).into(holder.headView);
        String nickname = items.get(position).getNickname();
        // Null text clears what a recycled view showed before.
        if (nickname != null) {
            holder.nicknameView.setText(nickname);
        } else {
            holder.nicknameView.setText("");
        }
        // Same blank-on-null rule as for the nickname above.
        if (items.get(position).getXuanyan() != null) {
            holder.signatureView.setText(items.get(position).getXuanyan());
        } else {
            holder.signatureView.setText("");
        }

        // Each flag shows its badge only for the value 1; 0 or any other value hides it.
        int isvip = items.get(position).getIsvip();
        int isnymph = items.get(position).getIsnymph();
        int isidcard = items.get(position).getIsidcard();

        // As in FuJinAdapter, isvip drives vipBadge, isidcard drives realNameBadge (id img_isshiming)
        // and isnymph drives nymphBadge (id img_isvip, the nymph badge).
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

        if (isidcard == 1) {
            holder.realNameBadge.setVisibility(View.VISIBLE);

        } else {
            holder.realNameBadge.setVisibility(View.GONE);
        }

        // The row shows the album size, so getAlbumArray must not return null for any item.
        holder.albumCountView.setText(String.valueOf(items.get(position).getAlbumArray().size()));


        // A new label adapter and layout manager are created on every bind when the array is
        // non-null; a null array empties the label list.
        if (items.get(position).getMhlabelArray() != null) {

            ShouYeListAdapter listAdapter = new ShouYeListAdapter(context, items.get(position).getMhlabelArray());
            holder.labelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.labelList.setAdapter(listAdapter);
        } else {
            holder.labelList.setAdapter(null);
        }
    }

    @Override
    public void onBindViewHolder(ApdaterViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any payload at all, whatever it contains,
        // triggers only the toggle refresh.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 更新RadioButton的选中状态
            boolean isChecked = checkedStates.get(position);
            holder.likeButton.setChecked(isChecked);
        }
    }


    /**
     * Call this before rows are bound, because the click handler is installed during bind.
     */
    public void setOnLikeClickListener(OnLikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    private OnLikeClickListener likeListener;

    public interface OnLikeClickListener {
        /**
         * selectedIds is the adapter's own list, not a copy, so a callback that keeps it will also
         * see later toggles.
         */
        void onLike(String userId, ArrayList<String> selectedIds, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_indexdslist, parent, false);
        return new ApdaterViewHolder(view);
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {

        private TextView nicknameView;
        private TextView signatureView;
        private TextView albumCountView;
        private RecyclerView labelList;
        private ImageView headView;
        private ImageView realNameBadge;
        private ImageView nymphBadge;
        private ImageView vipBadge;
        private RadioButton likeButton;

        public ApdaterViewHolder(View view) {
            super(view);

            // These lookups use the same ids as FuJinAdapter, but here likeButton is a RadioButton
            // rather than an ImageView. Each id must exist in item_indexdslist, or the field stays
            // null.
            this.nicknameView = view.findViewById(R.id.tv_zc_time);
            this.signatureView = view.findViewById(com.yalantis.ucrop.R.id.content);
            this.albumCountView = view.findViewById(2131297095);
            this.labelList = view.findViewById(R.id.rv_index_fj);
            this.headView = view.findViewById(R.id.iv_head);
            this.realNameBadge = view.findViewById(R.id.img_isshiming);
            this.nymphBadge = view.findViewById(R.id.img_isvip);
            this.vipBadge = view.findViewById(R.id.isvip);
            this.likeButton = view.findViewById(R.id.img_islike);

        }
    }
}
