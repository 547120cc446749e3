/*
 * Pages through full-size images in a ViewPager, inflating one page per URL. Each page has an
 * "n/total" counter, a close button that finishes the hosting Activity, and an edit button shown
 * only when the matching id is "2". The urls and ids lists are read by the same index, so ids must
 * be at least as long as urls. A tap on the image reports that page's url and id to the listener
 * set through setOnImageClickListener.
 */
package com.cs.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BigImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private List<String> ids;
    /**
     * These view fields are overwritten by each instantiateItem call, so they refer to the most
     * recently created page rather than the one on screen.
     */
    private ImageView photoView;
    private ImageView editButton;
    private TextView indexText;
    private TextView descriptionText;
    private OnImageClickListener imageClickListener;
    private ImageView closeButton;

    public interface OnImageClickListener {
        void onImageClick(String url, String id);
    }

    public BigImagePagerAdapter(Context context, List<String> urls, List<String> ids) {

        this.context = context;
        this.urls = urls;
        this.ids = ids;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null url list yields zero pages instead of failing.
        if (urls == null) {
            return 0;
        }
        return urls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The page is inflated with no parent and added to the container by hand further down.
        View view = LayoutInflater.from(context).inflate(2131493039, null);
        photoView = view.findViewById(2131296824);
        indexText = view.findViewById(2131297040);
        descriptionText = view.findViewById(2131297099);
        closeButton = view.findViewById(2131296314);
        editButton = view.findViewById(2131296602);

        descriptionText.setText("");
        // The int addition happens before the string join, so the zero-based position shows as
        // one-based: position 2 of 5 gives "3/5".
        indexText.setText(position + 1 + "/" + urls.size());

        // This is a text comparison, so the edit button appears only when the id is exactly "2".
        if (ids.get(position).equals("2")) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        final String item = urls.get(position);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if (Activity.class.isInstance(context)) {
                    ((Activity) context).finish();
                }
            }
        });



        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
        Glide.with(context).load(item).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);

        // The view added here is also the key returned below; destroyItem removes it, and
        // isViewFromObject matches it by identity.
        container.addView(view);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are read at the captured position when the tap happens, not when the
                // page was built.
                imageClickListener.onImageClick(urls.get(position), ids.get(position));
            }
        });

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
