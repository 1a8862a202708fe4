/*
 * Makes RecyclerView smooth scrolls end with the target item's center on the list's center, at a
 * speed the caller can set. smoothScrollToPosition builds a new CenterScroller for each request.
 * That inner scroller reads mScrollSpeed from its outer manager each time it computes timing, so
 * setScrollSpeed changes the pace of any scroll whose timing is computed afterwards.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch of scroll: the scroller divides it by densityDpi, so 100 at 400 dpi
     * gives 0.25 ms per pixel, and 1000 px takes about 250 ms.
     */
    private float mScrollSpeed = 100f;

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public void setScrollSpeed(float scrollSpeed) {
        mScrollSpeed = scrollSpeed;
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout, int scrollSpeed) {
        super(context, orientation, reverseLayout);
        mScrollSpeed = scrollSpeed;
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller centerSmoothScroller = new CenterScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public final class CenterScroller extends LinearSmoothScroller {

        public CenterScroller(Context context) {
            super(context);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return mScrollSpeed / displayMetrics.densityDpi;
        }

        @Override
        public final int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart,
                                          final int boxEnd, final int snapPreference) {
            // Box center minus view center, which ignores snapPreference and always centers. For a
            // box 0..1000 and a view 100..300 this is 500 - 200 = 300, moving the view 300 px
            // toward the end.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
