/*
 * Shows a list of content thumbnails. Each row loads the image at the host prefix plus the item's
 * thumb value with rounded corners, and shows a video marker when the item type is 2. A tap passes
 * the item's id as a string to the listener from setListener, which must be set before rows are
 * bound for taps to be handled.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetMyFragment;
import com.cs.utils.GlideRoundTransform;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class UserActionImgAdapter extends RecyclerView.Adapter<UserActionImgAdapter.ApdaterViewHolder> {

    private Context context;
    private List<GetMyFragment.DataBean.InfoBean.ContentArrayBean> items;
    private OnIdClickListener listener;

    public UserActionImgAdapter(Context context, List<GetMyFragment.DataBean.InfoBean.ContentArrayBean> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_action_img, parent,false);

        return new ApdaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {

        // Center-crops, then rounds the corners with GlideRoundTransform(9); built anew on every
        // bind.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(9));

        // A null thumb is joined as the text "null".
        String imgUrl = "http://img.example/" + items.get(position).getThumb();
        int type = items.get(position).getType();

        // Only type 2 shows the marker; every other type hides it so a recycled row does not keep
        // it.
        if (type == 2){
            holder.videoIcon.setVisibility(View.VISIBLE);
        }else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)

                .into(holder.thumbView);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is converted with String.valueOf, so the listener always gets text;
                    // it is read at click time from the position captured at bind.
                    listener.onIdClick(String.valueOf(items.get(position).getId()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Receives the item's id in text form.
     */
    public interface OnIdClickListener {
        void onIdClick(String id);
    }

    /**
     * Inflated from item_user_action_img, the same layout UserImgAdapter uses.
     */
    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView videoIcon;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.item_al);
            videoIcon = itemView.findViewById(R.id.img_video);

        }
    }



    public void setListener(OnIdClickListener listener) {
        this.listener = listener;
    }
}
