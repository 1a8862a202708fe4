/*
 * Smooth-scrolls a RecyclerView to an item at a fixed 50 ms per inch, landing it either centered
 * or aligned to an edge depending on mScrollPositionMode. Each request creates a new
 * ControllableSmoothLinearScroller, which reads the outer manager's mode and mInitialed flag
 * through static helpers. As a result, setScrollPositionMode affects any fit computed afterwards.
 * The time cap switched on by the first timing request also persists across all later scrolls.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ControllableSmoothLinearLayoutManager extends LinearLayoutManager {
    private boolean mInitialed;
    /**
     * A value of 0 aligns the view to the box's start or end edge, chosen by layout direction. Any
     * other value, including the default 1, centers the view.
     */
    private int mScrollPositionMode = 1;

    public ControllableSmoothLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollPositionMode(int mode) {
        mScrollPositionMode = mode;
    }

    public ControllableSmoothLinearLayoutManager(Context context, int orientation,
                                                 boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ControllableSmoothLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // Negative positions return here without starting any scroller.
        if (position < 0) {
            return;
        }
        RecyclerView.SmoothScroller centerSmoothScroller = new ControllableSmoothLinearScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public final class ControllableSmoothLinearScroller extends LinearSmoothScroller {

        public ControllableSmoothLinearScroller(Context context) {
            super(context);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 50f / displayMetrics.densityDpi;
        }

        @Override
        public final int calculateTimeForScrolling(int dx) {
            int item = dx;
            // The first timing call passes dx through unclamped. Later calls clamp values above
            // 3500 px, so at 400 dpi (0.125 ms per pixel) a 10000 px request takes about 438 ms.
            if (isInitialed(ControllableSmoothLinearLayoutManager.this) && item > 3500) {
                item = 3500;
            }
            markInitialed(ControllableSmoothLinearLayoutManager.this);
            return super.calculateTimeForScrolling(item);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                          int boxEnd, int snapPreference) {
            if (getScrollPositionMode(ControllableSmoothLinearLayoutManager.this) == 0) {
                // Direction 0 is left-to-right, so the view's start is aligned with the box's
                // start. Otherwise the ends are aligned: a box end of 1000 and a view end of 1200
                // gives -200.
                int layoutDirection = getLayoutDirection();
                if (layoutDirection == 0) {
                    return boxStart - viewStart;
                } else {
                    return boxEnd - viewEnd;
                }
            }
            // Any mode other than 0 centers the view: for a box 0..1000 and a view 100..300 this
            // gives 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    private static void markInitialed(ControllableSmoothLinearLayoutManager layoutManager) {
        layoutManager.mInitialed = true;
    }

    private static boolean isInitialed(ControllableSmoothLinearLayoutManager layoutManager) {
        return layoutManager.mInitialed;
    }

    private static int getScrollPositionMode(ControllableSmoothLinearLayoutManager layoutManager) {
        return layoutManager.mScrollPositionMode;
    }
}
