/*
 * Replaces the smooth scroller so the target row's start lands offset pixels past the list's start
 * instead of at the nearest edge.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A smooth scroll to a position brings that row to the top of the list, the offset below it.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    private final int offset;

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, @DimenRes int offsetRes) {
        super(context, orientation, reverseLayout);
        // The dimension resource is converted to whole pixels for this display.
        offset = context.getResources().getDimensionPixelSize(offsetRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference: box start 0, offset 16 and row start 300 give -284,
                // moving the row up to 16.
                return boxStart + offset - viewStart;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
