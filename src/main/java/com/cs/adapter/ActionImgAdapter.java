/*
 * Shows picked album files as rounded, center-cropped thumbnails in a RecyclerView. Each row has a
 * badge view whose visibility is fixed for the whole adapter by the display mode given at
 * construction. Each bind reads the file path at that position and hands it to Glide.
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
import com.cs.utils.GlideRoundTransform;
import com.yanzhenjie.album.AlbumFile;

import java.util.List;

public class ActionImgAdapter extends RecyclerView.Adapter<ActionImgAdapter.ApdaterViewHolder> {

    private Context context;
    private List<AlbumFile> items;
    /**
     * Read on every bind and never changed after construction, so all rows share one badge state.
     */
    private int displayMode;

    public ActionImgAdapter(Context context, List<AlbumFile> items, int displayMode) {
        this.context = context;
        this.items = items;
        this.displayMode = displayMode;
    }

    @Override
    public void onBindViewHolder(@NonNull ApdaterViewHolder holder, final int position) {

        // Mode 1 hides the badge, every other mode shows it
        if (displayMode == 1) {
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
        }
        // The options are rebuilt on every bind with the same GlideRoundTransform(9) setting that
        // the other thumbnail adapters use.
        RequestOptions mRequestOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(9));
        // The AlbumFile path is loaded as it is, unlike the server thumbnails in the other
        // adapters, which get a host prefix.
        String url = items.get(position).getPath();
        Glide.with(context).load(url).apply(mRequestOptions).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // The caller's list is held by reference, so the owner must issue a notify call after
        // changing it.
        return items.size();
    }

    @NonNull
    @Override
    public ApdaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it, so the RecyclerView
        // controls attachment while layout params still come from the parent.
        View view = LayoutInflater.from(context).inflate(2131492897, parent, false);
        return new ApdaterViewHolder(view);
    }


    public class ApdaterViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView badge;


        public ApdaterViewHolder(View view) {
            super(view);
            // These are the same child ids that DetailsAdapter and DetailsOneAdapter read from the
            // same layout.
            this.image = view.findViewById(2131296583);
            this.badge = view.findViewById(2131296599);

        }
    }
}
