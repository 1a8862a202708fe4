/*
 * Linear layout manager whose smooth scroll centers the target at an adjustable speed. For
 * vertical lists it centers the view's own bounds plus margins inside the padded area, leaving
 * item decorations out. smoothScrollToPosition starts a new inner SmoothScroller, where
 * calculateDyToMakeVisible feeds calculateDtToFit for the vertical step. Speed and scroll enabling
 * come from the outer fields.
 */
package com.alnolix.midaza.widget.recycleview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class GuideLayoutManager extends LinearLayoutManager {
    // 默认滚动速度
    private float mScrollSpeed = 80;

    /**
     * When false, both canScroll methods return false, and the vertical scroller then asks for no
     * movement.
     */
    private boolean isScrollEnabled = true;

    public GuideLayoutManager(Context context) {
        super(context);
    }

    public GuideLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public GuideLayoutManager(Context context, int orientation, boolean reverseLayout, int speed) {
        super(context, orientation, reverseLayout);
        mScrollSpeed = speed;
    }

    public GuideLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            // Centers the view inside the box and ignores snapPreference; horizontal scrolls reach
            // this through the base class using decorated bounds.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public final int calculateDyToMakeVisible(View view, int snapPreference) {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // There is no vertical movement without a layout manager, or when it cannot scroll
            // vertically, which includes after setScrollEnabled(false).
            if (layoutManager == null || !layoutManager.canScrollVertically()) {
                return 0;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // These are the decorated edges widened by the margins, and the decoration heights are
            // added back below. For example, a decorated top of 100 with a margin of 10 and a top
            // decoration of 20 yields 110, the view's top less its margin.
            final int top = layoutManager.getDecoratedTop(view) - params.topMargin;
            final int bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            // The target box is the list height minus its top and bottom padding.
            final int start = layoutManager.getPaddingTop();
            final int end = layoutManager.getHeight() - layoutManager.getPaddingBottom();
            // 以去掉装饰高度后的区域计算居中偏移
            final int dy = calculateDtToFit(top + layoutManager.getTopDecorationHeight(view),
                    bottom - layoutManager.getBottomDecorationHeight(view), start, end, snapPreference);
            return dy;
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Gives milliseconds per pixel, so a higher mScrollSpeed means a slower scroll.
            return mScrollSpeed / displayMetrics.densityDpi;
        }
    }
}
