/*
 * Keeps one TXCloudVideoView per user id, tagged with that id, in a list whose order decides each
 * tile's layout. A new tile goes to the front of both the list and the view hierarchy. Every
 * addition or removal applies the LayoutParams from LayoutHelper again, matched by index.
 */
package com.ui.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video tiles of a call, one per user: the newest fills the screen behind the others, which sit
 * in the side columns of LayoutHelper.
 */
public class TRTCVideoLayoutManager extends RelativeLayout {
    private final List<TXCloudVideoView> videoViews = new ArrayList<>();

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXCloudVideoView allocCloudVideoView(String userId) {
        TXCloudVideoView videoView = new TXCloudVideoView(getContext());
        videoView.setTag(userId);
        videoViews.add(0, videoView);
        // Child 0 is drawn first, beneath every other tile.
        addView(videoView, 0);
        relayout();
        return videoView;
    }

    public TXCloudVideoView findCloudViewView(String userId) {
        for (TXCloudVideoView videoView : videoViews) {
            // With duplicate ids the newest tile is found, since it sits first in the list.
            if (userId.equals(videoView.getTag())) {
                return videoView;
            }
        }
        return null;
    }

    public void recycleCloudView(String userId) {
        TXCloudVideoView videoView = findCloudViewView(userId);
        if (videoView != null) {
            videoViews.remove(videoView);
            removeView(videoView);
            relayout();
        }
    }

    private void relayout() {
        List<LayoutParams> params = LayoutHelper.buildSideLayoutParams(getContext(),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // Tiles past the number of params keep the layout params they already had.
        for (int i = 0; i < videoViews.size() && i < params.size(); i++) {
            videoViews.get(i).setLayoutParams(params.get(i));
        }
    }
}
