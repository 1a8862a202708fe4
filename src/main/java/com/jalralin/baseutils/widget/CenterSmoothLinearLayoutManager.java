/*
 * Scrolls a RecyclerView smoothly so the target item ends centered, at a fixed 50 ms per inch, and
 * caps the time of long scrolls after the first timing request. Each smoothScrollToPosition call
 * creates a new CenterSmoothLinearScroller. Every one of those scrollers reads and sets the outer
 * mInitialed flag through the static helpers, so once the cap is switched on it applies to all
 * later scrolls for the life of the manager.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSmoothLinearLayoutManager extends LinearLayoutManager {

    /**
     * Set by the first call to calculateTimeForScrolling and never cleared. Until it is set,
     * distances pass through without a cap.
     */
    private boolean mInitialed;

    public CenterSmoothLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterSmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterSmoothLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller centerSmoothScroller = new CenterSmoothLinearScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public final class CenterSmoothLinearScroller extends LinearSmoothScroller {

        public CenterSmoothLinearScroller(Context context) {
            super(context);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // A fixed 50 ms per inch, so at 400 dpi each pixel takes 0.125 ms.
            return 50f / displayMetrics.densityDpi;
        }

        @Override
        public final int calculateTimeForScrolling(int dx) {
            int item = dx;
            // Only distances above 3500 px are clamped, and only after the flag is set. At 0.125
            // ms per pixel, a 10000 px request then takes about 438 ms instead of 1250 ms.
            if (isInitialed(CenterSmoothLinearLayoutManager.this) && item > 3500) {
                item = 3500;
            }
            markInitialed(CenterSmoothLinearLayoutManager.this);
            return super.calculateTimeForScrolling(item);
        }

        @Override
        public final int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart,
                                          final int boxEnd, final int snapPreference) {
            // Box center minus view center, so the target lands centered whatever snapPreference
            // says.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    private static void markInitialed(CenterSmoothLinearLayoutManager smoothLinearLayoutManager) {
        smoothLinearLayoutManager.mInitialed = true;
    }

    private static boolean isInitialed(CenterSmoothLinearLayoutManager smoothLinearLayoutManager) {
        return smoothLinearLayoutManager.mInitialed;
    }
}
