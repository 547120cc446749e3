/*
 * Lists picked album media files as video thumbnails with a duration label. getItemViewType
 * reports type 2 for each item, so onCreateViewHolder builds a ThumbViewHolder from item_video and
 * onBindViewHolder sends each row to its bindItem with the shared context. View type 1 and any
 * other type are rejected with an AssertionError when holders are created. A null media list
 * counts as empty.
 */
package com.cs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.utils.GlideRoundTransform;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.util.AlbumUtils;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<AlbumFile> media;
    private final Context context;

    public VideoAdapter(Context context, List<AlbumFile> media) {
        this.inflater = LayoutInflater.from(context);
        this.media = media;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView asks for no positions.
        return media == null ? 0 : media.size();
    }

    @Override
    public int getItemViewType(int position) {
        AlbumFile item = media.get(position);
        // Every item is shown as a thumbnail (view type 2).
        return 2;
    }

    /**
     * Dispatches on the same view type used at creation, so each cast matches the holder built for
     * it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1: {
                MediaViewHolder itemHolder = (MediaViewHolder) holder;
                itemHolder.bindMedia(media.get(position));
                break;
            }
            case 2: {
                ThumbViewHolder itemHolder = (ThumbViewHolder) holder;
                itemHolder.bindItem(media.get(position), context);
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 2 yields a holder; the other cases throw an AssertionError, so a new view type
        // must also get a case here.
        switch (viewType) {
            case 1: {
                throw new AssertionError("This should not be the case.");
            }
            case 2: {
                return new ThumbViewHolder(inflater.inflate(R.layout.item_video, parent, false));
            }
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }
    }

    /**
     * Loads through the Album library's configured loader and forwards clicks with the adapter
     * position when a click listener is present.
     */
    private static class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbView;
        private OnItemClickListener clickListener;

        public void bindMedia(AlbumFile media) {
            Album.getAlbumConfig().getAlbumLoader().load(thumbView, media);
        }

        @Override
        public void onClick(View v) {
            OnItemClickListener clickListener = this.clickListener;
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }

        protected MediaViewHolder() {
            super(null);
        }
    }

    /**
     * Holds the cover image and duration text from item_video.
     */
    private static class ThumbViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;
        private TextView durationText;

        ThumbViewHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.img_fengmian);
            this.durationText = itemView.findViewById(R.id.tv_shichang);
        }

        /**
         * Loads the file from its own path, with no host prefix, using center crop and rounded
         * corners, then shows the duration as formatted by AlbumUtils.convertDuration.
         */
        void bindItem(AlbumFile media, Context context) {
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .transform(new GlideRoundTransform(9));
            Glide.with(context)
                    .load(media.getPath())
                    .apply(myOptions)
                    .into(thumbView);
            durationText.setText(AlbumUtils.convertDuration(media.getDuration()));
        }
    }
}
