/*
 * Binds user profile cards, each from the matching ListBean in items. A card shows an avatar, a
 * nickname, an album count, a bio, a blurred background, an album thumbnail, VIP and nymph badges,
 * and a horizontal tag list built with TestAdapter. Images load through Glide, with each stored
 * path appended to a fixed URL prefix. A tap reports the bind-time adapter position to
 * clickListener when that field is set.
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
import com.cs.entity.GetLoginIndex;
import com.cs.utils.BlurringView;
import com.cs.utils.GlideRoundTransform;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class LoginAdapter extends RecyclerView.Adapter<LoginAdapter.ApdaterViewHolder> {
    private Context context;
    private List<GetLoginIndex.DataBean.ListBean> items;
    /**
     * Package-visible scratch index shared by every bind. After a bind it holds the last album
     * index of the most recently bound row that had albums.
     */
    int currentIndex;
    private LoginAdapter.OnItemClickListener clickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public LoginAdapter(Context context, List<GetLoginIndex.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(2131492908, viewGroup, false);
        return new LoginAdapter.ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LoginAdapter.ApdaterViewHolder viewHolder, final int position) {
        if (clickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(position);
                }
            });
        }
        // Center-crop with rounded corners. Only the album thumbnail uses these options; the
        // avatar loads without them.
        RequestOptions options = new RequestOptions().centerCrop().transform(new GlideRoundTransform(9));
        Glide.with(context).load("http://media.example/" + items.get(position).getHeadpic()).into(viewHolder.avatar);
        viewHolder.nicknameText.setText(items.get(position).getNickname());
        // A null album list shows 0, otherwise the list size is shown; for example, 3 albums give
        // "3".
        viewHolder.albumCountText.setText("" + (items.get(position).getAlbumArray() == null ? 0 : items.get(position).getAlbumArray().size()));
        viewHolder.bioText.setText(items.get(position).getXuanyan());
        if (items.get(position).getAlbumArray() != null && items.get(position).getAlbumArray().size() > 0) {
            // Each pass points blurringView at the same backgroundImage and sets currentIndex.
            // After the loop, currentIndex is size minus 1, so with 3 albums the thumbnail below
            // loads album index 2, the last one.
            for (int i = 0; i < items.get(position).getAlbumArray().size(); i++) {
                currentIndex = i;
                viewHolder.blurringView.setBlurredView(viewHolder.backgroundImage);
            }
            Glide.with(context).load("http://media.example/" + items.get(position).getAlbumArray().get(currentIndex).getThumb()).apply(options).into(viewHolder.albumThumb);
            // The background resource is cleared only when albums exist. An empty or null album
            // list clears the thumbnail that a recycled holder showed.
            viewHolder.albumThumb.setBackgroundResource(0);
        } else {
            Glide.with(context).clear(viewHolder.albumThumb);
        }
        // A value of 1 shows the badge and any other value hides it. Both branches run, so
        // recycled holders are always reset.
        int isvip = items.get(position).getIsvip();
        int isnymph = items.get(position).getIsnymph();
        if (isvip == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        if (isnymph == 1) {
            viewHolder.nymphIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nymphIcon.setVisibility(View.GONE);
        }
        // A new TestAdapter is built on every bind. When the label array is null, the tag list
        // is emptied.
        if (items.get(position).getMhlabelArray() != null) {
            TestAdapter adapter = new TestAdapter(context, items.get(position).getMhlabelArray());
            viewHolder.tagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.tagList.setAdapter(adapter);
        } else {
            viewHolder.tagList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private ImageView backgroundImage;
        private TextView albumCountText;
        private ImageView albumThumb;
        private ImageView vipIcon;
        private TextView nicknameText;
        private ImageView nymphIcon;
        private TextView bioText;
        private RecyclerView tagList;
        private BlurringView blurringView;

        public ApdaterViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(2131296604);
            backgroundImage = itemView.findViewById(2131296953);
            albumCountText = itemView.findViewById(2131297062);
            albumThumb = itemView.findViewById(R.id.iv_head);
            vipIcon = itemView.findViewById(R.id.img_isvip);
            nicknameText = itemView.findViewById(R.id.tv_zc_time);
            nymphIcon = itemView.findViewById(R.id.img_isshiming);
            bioText = itemView.findViewById(2131297107);
            tagList = itemView.findViewById(2131296961);
            blurringView = itemView.findViewById(2131296317);
        }
    }
}
