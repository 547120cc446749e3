/*
 * Binds a list of liked users, each row showing an avatar, a nickname, a bio, three badges, a like
 * icon and a horizontal tag list backed by ShouYeListAdapter. Two optional listeners exist. A row
 * tap reports the user id and position, and a tap on the like icon reports the position, the user
 * id and the like state. Each listener is attached at bind time only if it is already set, so the
 * setters take effect for rows bound after they are called.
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

public class MyLikeAdapter extends RecyclerView.Adapter<MyLikeAdapter.ApdaterViewHolder> {
    private Context context;
    private List<GetIndexEntity.DataBean.ListBean> items;
    private OnUserItemClickListener itemClickListener;
    private OnLikeClickListener likeListener;

    public interface OnUserItemClickListener {
        public void onItemClick(String user, int position);
    }

    public interface OnLikeClickListener {
        /**
         * type receives the item's likeBtn value as it was when the row was bound.
         */
        public void onLikeClick(int position, String id,int type);
    }

    public MyLikeAdapter(Context context, List<GetIndexEntity.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(2131493044, viewGroup, false);
        return new ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyLikeAdapter.ApdaterViewHolder viewHolder, final int position) {
        // Read once and captured by the click handler. A value of 1 picks the liked image and any
        // other value the unliked one. The click sends this bind-time value, so the item must be
        // updated and the row rebound before the icon or the next report can change.
        final int likeBtn = items.get(position).getLikeBtn();
        if (likeBtn == 1) {
            viewHolder.likeIcon.setImageResource(2131623974);
        } else {
            viewHolder.likeIcon.setImageResource(2131624003);
        }
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getUserid returns a String, which is passed as the user argument along with
                    // the bind-time position.
                    itemClickListener.onItemClick(items.get(position).getUserid(), position);
                }
            });
        }

        if (likeListener != null) {
            viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userId = items.get(position).getUserid();
                    likeListener.onLikeClick(position, userId, likeBtn);
                }
            });
        }
        RequestOptions options = new RequestOptions().centerCrop().transform(new GlideRoundTransform(9));
        // The stored headpic path is appended to a fixed URL prefix. The avatar here gets the
        // rounded center-crop options, unlike the avatar in LoginAdapter.
        Glide.with(context).load("http://media.example/" + items.get(position).getHeadpic()).apply(options).into(viewHolder.avatar);
        String name = items.get(position).getNickname();
        // A null nickname or bio clears the text from a recycled row.
        if (name != null) {
            viewHolder.nicknameText.setText(name);
        } else {
            viewHolder.nicknameText.setText("");
        }
        if (items.get(position).getXuanyan() != null) {
            viewHolder.bioText.setText(items.get(position).getXuanyan());
        } else {
            viewHolder.bioText.setText("");
        }
        // A flag equal to 1 shows its icon and any other value hides it. Every icon is set in both
        // branches because holders are recycled. As in FuJinAdapter, isvip drives vipIcon (id
        // isvip), isidcard drives realNameIcon and isnymph drives nymphIcon (the nymph badge).
        int isvip = items.get(position).getIsvip();
        int isnymph = items.get(position).getIsnymph();
        int isidcard = items.get(position).getIsidcard();
        if (isvip == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        if (isidcard == 1) {
            viewHolder.realNameIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.realNameIcon.setVisibility(View.GONE);
        }
        if (isnymph == 1) {
            viewHolder.nymphIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nymphIcon.setVisibility(View.GONE);
        }
        if (isidcard == 1) {
            viewHolder.realNameIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.realNameIcon.setVisibility(View.GONE);
        }
        // A new ShouYeListAdapter is built on every bind. A null label array empties the recycled
        // row's tag list.
        if (items.get(position).getMhlabelArray() != null) {
            ShouYeListAdapter adapter = new ShouYeListAdapter(context, items.get(position).getMhlabelArray());
            viewHolder.tagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.tagList.setAdapter(adapter);
        } else {
            viewHolder.tagList.setAdapter(null);
        }
    }

    public void setItemClickListener(MyLikeAdapter.OnUserItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLikeListener(MyLikeAdapter.OnLikeClickListener listener) {
        this.likeListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private ImageView realNameIcon;
        private ImageView nymphIcon;
        private ImageView vipIcon;
        private TextView nicknameText;
        private TextView bioText;
        private RecyclerView tagList;
        private ImageView likeIcon;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            nicknameText = itemView.findViewById(R.id.tv_zc_time);
            // The bio view is looked up with an id from one imported library's R class, and the
            // other views with ids from another's. Every one of these ids must exist in the
            // inflated layout, or the setters in onBindViewHolder fail on a null view.
            bioText = itemView.findViewById(com.yalantis.ucrop.R.id.content);
            tagList = itemView.findViewById(R.id.rv_index_fj);
            avatar = itemView.findViewById(R.id.iv_head);
            realNameIcon = itemView.findViewById(R.id.img_isshiming);
            nymphIcon = itemView.findViewById(R.id.img_isvip);
            vipIcon = itemView.findViewById(R.id.isvip);
            likeIcon = itemView.findViewById(R.id.img_islike);
        }
    }
}
