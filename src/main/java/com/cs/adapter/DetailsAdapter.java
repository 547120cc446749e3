/*
 * Shows a user's content items as rounded thumbnails in a RecyclerView, marking type 2 entries
 * with a badge. Each item's thumbnail name is appended to a fixed image host. A tap reports that
 * item's id as a string to the listener set with setOnItemClickListener.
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
import com.cs.entity.GetUserDetail;
import com.cs.utils.GlideRoundTransform;

import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ApdaterViewHolder> {

    private Context context;
    private List<GetUserDetail.DataBean.InfoBean.ContentArrayBean> items;


    public DetailsAdapter(Context context, List<GetUserDetail.DataBean.InfoBean.ContentArrayBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {

        RequestOptions mRequestOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(9));

        // Type 2 shows the badge and every other type hides it, which also resets a recycled view.
        int type = items.get(position).getType();

        if (type == 2) {
            holder.videoBadge.setVisibility(View.VISIBLE);
        } else {
            holder.videoBadge.setVisibility(View.GONE);
        }
        String url = items.get(position).getThumb();
        // The thumb value is joined to the host prefix as it is, so a null thumb becomes the text
        // "null" at the end of the URL.
        Glide.with(context).load("http://images.example/" + url).apply(mRequestOptions).into(holder.thumbView);

        // The handler is installed only if a listener exists at bind time, and it captures this
        // bind's position.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id goes through String.valueOf, so the listener gets text such as "42"
                    // for a numeric id of 42.
                    listener.onItemClick(String.valueOf(items.get(position).getId()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout and child ids as ActionImgAdapter and DetailsOneAdapter.
        View view = LayoutInflater.from(context).inflate(2131492897, parent, false);
        return new ApdaterViewHolder(view);
    }


    public class ApdaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView videoBadge;

        public ApdaterViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(2131296583);
            this.videoBadge = view.findViewById(2131296599);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String dynamicId);
    }
}
