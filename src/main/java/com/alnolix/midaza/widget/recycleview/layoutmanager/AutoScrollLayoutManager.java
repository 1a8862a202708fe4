/*
 * Linear layout manager whose smooth scroll brings the target item to the middle of the list at an
 * adjustable speed. smoothScrollToPosition starts a fresh inner SmoothScroller, which centers the
 * target instead of snapping it to an edge and reads the outer mScrollSpeed for its timing.
 * setScrollEnabled(false) blocks scrolling on both axes.
 */
package com.alnolix.midaza.widget.recycleview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: 支持余速滚动到中间位置的LayoutManager
 */
public class AutoScrollLayoutManager extends LinearLayoutManager {
    // 默认滚动速度
    private float mScrollSpeed = 80;

    /**
     * When false, both canScroll methods return false whatever the orientation.
     */
    private boolean isScrollEnabled = true;

    public AutoScrollLayoutManager(Context context) {
        super(context);
    }

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout, int speed) {
        super(context, orientation, reverseLayout);
        mScrollSpeed = speed;
    }

    public AutoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    public void setScrollSpeed(float speed) {
        mScrollSpeed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // 自定义SmoothScroller类
    public final class SmoothScroller extends LinearSmoothScroller {

        public SmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Centers the view in the box and ignores snapPreference. For a box of 0..1000 and a
            // view at 100..300, this gives 500 - 200 = 300, so the view moves 300 px toward the
            // end.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Gives milliseconds per pixel: a speed of 80 at 480 dpi is about 0.167 ms/px, so a
            // larger speed value makes the scroll slower.
            return mScrollSpeed / displayMetrics.densityDpi;
        }
    }
}
