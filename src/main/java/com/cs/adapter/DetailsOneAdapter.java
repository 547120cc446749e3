/*
 * Shows a user's album entries as rounded thumbnails, with a badge on type 2 entries. Each image
 * URL is built from a fixed host and the thumb name, logged, and then loaded with Glide. A tap
 * reports only the adapter position to the listener set with setOnPositionClickListener.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.entity.GetUserDetail;
import com.cs.utils.GlideRoundTransform;

import java.util.List;

public class DetailsOneAdapter extends RecyclerView.Adapter<DetailsOneAdapter.ApdaterViewHolder> {

    private Context context;
    private List<GetUserDetail.DataBean.InfoBean.AlbumArrayBean> items;


    public DetailsOneAdapter(Context context, List<GetUserDetail.DataBean.InfoBean.AlbumArrayBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {

        // The handler is installed before the image load, and only when a listener is set at bind
        // time; the position it reports is fixed at this bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPositionClick(position);
                }
            });
        }

        int type = items.get(position).getType();

        // Type 2 entries show the badge and other values hide it, so a recycled view never keeps
        // the previous item's badge.
        if (type == 2) {
            holder.videoBadge.setVisibility(View.VISIBLE);
        } else {
            holder.videoBadge.setVisibility(View.GONE);
        }

        RequestOptions mRequestOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(9));
        // String concatenation turns a null thumb into the text "null" at the end of the URL.
        String url = "http://images.example/" + items.get(position).getThumb();
        // Logged at info level under the tag "dataurl" on every bind, including the rebinds that
        // happen while scrolling.
        Log.i("dataurl", url);
        Glide.with(context).load(url).apply(mRequestOptions).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same layout and child ids as DetailsAdapter and ActionImgAdapter.
        View view = LayoutInflater.from(context).inflate(2131492897, parent, false);
        return new ApdaterViewHolder(view);
    }


    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView videoBadge;

        public ApdaterViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(2131296583);
            this.videoBadge = view.findViewById(2131296599);
        }
    }

    public void setOnPositionClickListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    private OnPositionClickListener listener;

    public interface OnPositionClickListener {
        /**
         * Receives the position captured at bind time, which indexes the list given to the
         * constructor.
         */
        void onPositionClick(int position);
    }


}
