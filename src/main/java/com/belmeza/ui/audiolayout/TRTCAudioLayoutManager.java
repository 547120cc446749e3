/*
 * Keeps one tile per user id, tagged with that id, in insertion order. Each add or removal reflows
 * every tile into LayoutHelper's grid positions, so the remaining tiles close up.
 */
package com.belmeza.ui.audiolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ui.videolayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of a voice call, one per user, in the 3×3 grid of LayoutHelper.
 */
public class TRTCAudioLayoutManager extends RelativeLayout {
    private final List<TRTCAudioLayout> layouts = new ArrayList<>();

    public TRTCAudioLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRTCAudioLayout allocLayout(String userId) {
        TRTCAudioLayout layout = new TRTCAudioLayout(getContext());
        layout.setTag(userId);
        layouts.add(layout);
        addView(layout);
        relayout();
        return layout;
    }

    public TRTCAudioLayout findLayout(String userId) {
        for (TRTCAudioLayout layout : layouts) {
            // Matches by tag and returns null when the user has no tile. If one id has two tiles,
            // only the first is found.
            if (userId.equals(layout.getTag())) {
                return layout;
            }
        }
        return null;
    }

    public void recycleLayout(String userId) {
        TRTCAudioLayout layout = findLayout(userId);
        if (layout != null) {
            layouts.remove(layout);
            removeView(layout);
            relayout();
        }
    }

    private void relayout() {
        List<LayoutParams> params = LayoutHelper.buildGridLayoutParams(getContext(),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // Tiles beyond the number of grid positions keep their old parameters. The grid is sized
        // from the whole screen, not from this view.
        for (int i = 0; i < layouts.size() && i < params.size(); i++) {
            layouts.get(i).setLayoutParams(params.get(i));
        }
    }
}
