/*
 * Shows album thumbnails in the same item layout as UserActionImgAdapter. Each row loads the thumb
 * value under the fixed host prefix with center crop and rounded corners, and shows the marker
 * icon only for type 2. A tap hands the raw thumb value, the type and the row position to the
 * listener from setListener, which has to be set before rows are bound.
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

public class UserImgAdapter  extends RecyclerView.Adapter<UserImgAdapter.ApdaterViewHolder> {
    
    private Context context;
    private List<GetMyFragment.DataBean.InfoBean.AlbumArrayBean> items;
    private OnImageClickListener listener;

    public UserImgAdapter(Context context, List<GetMyFragment.DataBean.InfoBean.AlbumArrayBean> items) {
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
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(9));

        // The prefix is joined only here; the click below passes the thumb without it, so
        // listeners get the bare value.
        String imgUrl = "http://img.example/" + items.get(position).getThumb();

        int type = items.get(position).getType();

        // Any type other than 2 hides the marker, which resets recycled rows.
        if (type == 2){
            holder.typeIcon.setVisibility(View.VISIBLE);
        }else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(holder.thumbView);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read from items at click time, using the position fixed at bind
                    // time.
                    listener.onImageClick(items.get(position).getThumb(),items.get(position).getType(),position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * imgPath is the bare thumb value, without the host prefix.
     */
    public interface OnImageClickListener {
        void onImageClick(String imgPath, int type ,int position);
    }


    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView typeIcon;

        public ApdaterViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.item_al);
            typeIcon = itemView.findViewById(R.id.img_video);
        }
    }



    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }
}
