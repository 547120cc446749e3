/*
 * Computes RelativeLayout.LayoutParams for placing views inside a container whose pixel width and
 * height the caller passes in. Three arrangements are offered: one full-size view with two columns
 * of three small tiles, a 2x2 grid, and a 3x3 grid. Every builder turns fixed dp sizes into pixels
 * through dpToPx and returns a fresh list whose index order is the slot order. The result depends
 * on the container size, so the lists must be rebuilt if that size changes.
 */
package com.ui.videolayout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class LayoutHelper {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10dp at
        // density 1.5 gives 15.5, which becomes 15, and 15dp at density 2.75 gives 41.75, which
        // becomes 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns seven entries. Index 0 fills the parent, indices 1 to 3 are the right column from
     * top to bottom, and indices 4 to 6 are the left column from top to bottom.
     */
    public static ArrayList<RelativeLayout.LayoutParams> buildSideLayoutParams(Context context, int containerWidth, int containerHeight) {
        ArrayList<RelativeLayout.LayoutParams> paramsArrayList = new ArrayList<>();

        // No alignment rules are set here or on the tiles, so RelativeLayout places each view from
        // the parent's top-left and only the margins position it.
        RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstParams.leftMargin = 0;
        firstParams.topMargin = 0;
        paramsArrayList.add(firstParams);

        int rightLeft    = dpToPx(context, 15f);
        int rightBottom  = dpToPx(context, 10f);
        int bottomOffset = dpToPx(context, 50f);

        int width   = dpToPx(context, 120f);
        int height  = dpToPx(context, 180f);

        // Counting idx down from 2 adds the highest tile first. With density 1 and a 720x1280
        // container, the right leftMargin is 720-15-120=585, and the topMargins come out as 660,
        // 850 and 1040.
        for(int idx = 2; idx >= 0; idx--){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.leftMargin = containerWidth - rightLeft - width;
            // This equals containerHeight - (idx+1)*(gap+height) - bottomOffset. The lowest tile
            // ends 60dp above the bottom (a 10dp gap plus the 50dp offset), and each higher tile
            // sits a further 10dp gap above the one below. If the container is shorter than about
            // 620dp, the top tile gets a negative margin.
            layoutParams.topMargin = containerHeight  - rightBottom * (idx + 1) - bottomOffset - height*idx - height;
            paramsArrayList.add(layoutParams);
        }

        int leftLeft    = dpToPx(context, 15f);
        int leftBottom  = dpToPx(context, 10f);

        // Same vertical arithmetic as the right column, but pinned 15dp from the left edge.
        for(int idx = 2; idx >= 0; idx--){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.leftMargin = leftLeft;
            layoutParams.topMargin = containerHeight  - leftBottom * (idx + 1) - bottomOffset -height*idx -height;
            paramsArrayList.add(layoutParams);
        }
        return paramsArrayList;

    }


    public static ArrayList<RelativeLayout.LayoutParams> buildCornerLayoutParams(Context context, int containerWidth, int containerHeight) {

        int padding = dpToPx(context, 10f);

        int inputHeight  = dpToPx(context, 50f);

        ArrayList<RelativeLayout.LayoutParams> paramsArrayList = new ArrayList<>();

        // Integer division drops any remainder. For 720x1280 at density 1, each cell is
        // (720-20)/2=350 wide and (1280-20-50)/2=605 tall.
        int width   = (containerWidth - padding * 2) / 2;
        int height  = (containerHeight - padding*2 - inputHeight) / 2;

        RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(width, height);
        topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLeftParams.topMargin  = padding ;
        topLeftParams.leftMargin = padding;

        RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(width, height);
        topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topRightParams.topMargin    = padding;
        topRightParams.rightMargin  = padding;

        RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(width, height);
        bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin reserves the 50dp input strip plus padding. The bottom row's top then
        // lands at 1280-60-605=615, exactly where the top row ends, so the rows touch with no gap.
        bottomLeftParams.bottomMargin   = inputHeight + padding;
        bottomLeftParams.leftMargin     = padding;

        RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(width, height);
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRightParams.bottomMargin  = inputHeight + padding;
        bottomRightParams.rightMargin   = padding;

        // Order is top-left, top-right, bottom-left, bottom-right.
        paramsArrayList.add(topLeftParams);
        paramsArrayList.add(topRightParams);
        paramsArrayList.add(bottomLeftParams);
        paramsArrayList.add(bottomRightParams);
        return paramsArrayList;

    }

    public static ArrayList<RelativeLayout.LayoutParams> buildGridLayoutParams(Context context, int containerWidth, int containerHeight) {

        int padding = dpToPx(context, 10f);

        int inputHeight  = dpToPx(context, 50f);

        ArrayList<RelativeLayout.LayoutParams> paramsArrayList = new ArrayList<>();

        // For 720x1280 at density 1, each cell is 700/3=233 wide and 1210/3=403 tall, with the
        // fractions dropped.
        int width   = (containerWidth - padding * 2) / 3;
        int height  = (containerHeight - padding*2 - inputHeight) / 3;

        RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(width, height);
        topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLeftParams.topMargin  = padding ;
        topLeftParams.leftMargin = padding ;

        RelativeLayout.LayoutParams topCenterParams = new RelativeLayout.LayoutParams(width, height);
        // The centre column has no horizontal margin. CENTER_HORIZONTAL puts it at (720-233)/2,
        // filling the space between the left column (ending near 243) and the right column
        // (starting at 720-10-233=477).
        topCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topCenterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topCenterParams.topMargin  = padding;


        RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(width, height);
        topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topRightParams.topMargin    = padding;
        topRightParams.rightMargin  = padding ;


        RelativeLayout.LayoutParams middleLeftParams = new RelativeLayout.LayoutParams(width, height);
        middleLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        middleLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The middle row is offset from the top by one cell height plus padding, 413 in the
        // example, so it sits directly under the top row.
        middleLeftParams.topMargin  = padding + height;
        middleLeftParams.leftMargin = padding ;

        RelativeLayout.LayoutParams middleCenterParams = new RelativeLayout.LayoutParams(width, height);
        // Unlike its neighbours, this cell has no ALIGN_PARENT_TOP. RelativeLayout's default top
        // placement still makes the 413px topMargin count from the parent's top.
        middleCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        middleCenterParams.topMargin  = padding + height;


        RelativeLayout.LayoutParams middleRightParams = new RelativeLayout.LayoutParams(width, height);
        middleRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        middleRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        middleRightParams.topMargin    = padding + height;
        middleRightParams.rightMargin  = padding;

        RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(width, height);
        bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom row starts at 1280-60-403=817 in the example. Because of rounding in the
        // height division, that is one pixel below where the middle row ends at 816.
        bottomLeftParams.bottomMargin   = inputHeight + padding;
        bottomLeftParams.leftMargin     = padding;

        RelativeLayout.LayoutParams bottomCenterParams = new RelativeLayout.LayoutParams(width, height);
        bottomCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomCenterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomCenterParams.bottomMargin   = inputHeight + padding;

        RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(width, height);
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRightParams.bottomMargin  = inputHeight + padding;
        bottomRightParams.rightMargin   = padding;

        // Slots are added row by row, left to right, from top-left to bottom-right.
        paramsArrayList.add(topLeftParams);
        paramsArrayList.add(topCenterParams);
        paramsArrayList.add(topRightParams);
        paramsArrayList.add(middleLeftParams);
        paramsArrayList.add(middleCenterParams);
        paramsArrayList.add(middleRightParams);
        paramsArrayList.add(bottomLeftParams);
        paramsArrayList.add(bottomCenterParams);
        paramsArrayList.add(bottomRightParams);

        return paramsArrayList;

    }

}
