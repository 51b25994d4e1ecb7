/*
 * Forwards each scroll change's new vertical offset to one optional listener, after ScrollView has
 * processed the change.
 */
package com.ellenia.direto.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to one listener.
 */
public class DeliveryScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }

    private ScrollListener scrollListener;

    public DeliveryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        // Setting replaces any earlier listener; null stops the reports.
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // t is the new vertical scroll; the horizontal values are dropped.
            scrollListener.onScrolled(t);
        }
    }
}
