/*
 * Linear layout manager that keeps a chosen item in the middle of the RecyclerView.
 * scrollToPosition offsets the target by half the free space and, if the item has no size yet,
 * posts a second pass through centerViewAtPosition. onLayoutChildren can shift a short horizontal
 * row to the center when isContentCentered is set. Smooth scrolling centers the target, but does
 * not move when that would pull a fully visible first or last item off its edge. scrollToPosition
 * and centerViewAtPosition measure against the RecyclerView saved on attach.
 */
package com.alnolix.midaza.widget.recycleview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: 支持余速滚动到中间位置的LayoutManager
 */
public class CenterLayoutManager extends LinearLayoutManager {

    // 添加对attachedRecyclerView和状态标记的引用
    private RecyclerView attachedRecyclerView;
    /**
     * Re-centering is skipped when the item is off by one pixel or less.
     */
    private static final int SOME_THRESHOLD = 1; // 可自定义阈值

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so scrollToPosition can read the RecyclerView size and post a delayed re-center.
        attachedRecyclerView = view;
    }

    /**
     * Returns the decorated start edge along the layout axis; for a null view it returns
     * Integer.MIN_VALUE on either orientation, though centerViewAtPosition only passes non-null
     * views.
     */
    private int calculateCurrentOffset(int position, View targetView) {
        // 获取当前view相对于RecyclerView的位置信息
        final int offset;
        if (targetView == null) {
            // 若view未layout完成, 可返回一个无效值或抛出异常. 这里返回对于RecyclerView的布局方向 无效的值
            offset = getOrientation() == RecyclerView.HORIZONTAL ?
                    Integer.MIN_VALUE : Integer.MIN_VALUE;
        } else {
            // 获取已layout的view左边缘或上边缘在父视图中的坐标
            offset = getOrientation() == RecyclerView.HORIZONTAL ?
                    getDecoratedLeft(targetView) : getDecoratedTop(targetView);
        }
        return offset;
    }

    private int mainAxisSize(View v) {
        return getOrientation() == RecyclerView.HORIZONTAL ? v.getWidth() : v.getHeight();
    }

    private void centerViewAtPosition(final int position) {
        // 获取位置position对应的视图: 可能为null
        View targetView = findViewByPosition(position);
        // Acts only once the view exists and has a size along the layout axis; otherwise nothing happens.
        if (targetView != null && mainAxisSize(targetView) > 0) {
            // This is the start offset that centers the item: a 1000 px RecyclerView and a 200 px
            // item give 400, so the item spans 400 to 600.
            int centeredOffset = ((mainAxisSize(attachedRecyclerView) - mainAxisSize(targetView)) / 2);
            int currentOffset = calculateCurrentOffset(position, targetView);
            // 如果当前偏移量和居中偏移量之间的差异超过一定阈值，再次调用
            if (Math.abs(currentOffset - centeredOffset) > SOME_THRESHOLD) { // 定义一个合适的阈值
                // The scroll is applied only when the item is off by more than the threshold, so a
                // near-centered item does not trigger another layout.
                scrollToPositionWithOffset(position, centeredOffset);
            }
        }
    }

    // 用于标记是否需要内容居中的变量
    private boolean isContentCentered = false;

    // 添加setter和getter方法
    public void setContentCentered(boolean isContentCentered) {
        this.isContentCentered = isContentCentered;
        // 当设置值时，可能需要触发布局的更新
        requestLayout();
    }

    public boolean isContentCentered() {
        return isContentCentered;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 先使用原有逻辑布局子项
        super.onLayoutChildren(recycler, state);

        // 如果需要，则对内容进行居中处理
        if (isContentCentered && getOrientation() == HORIZONTAL && getItemCount() != 0) {
            // 计算所有子项总宽度是否超过RecyclerView宽度
            int totalChildWidth = 0;
            // Sums only the children currently laid out, not every adapter item.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    totalChildWidth += getDecoratedMeasuredWidth(child);
                }
            }

            // getWidth includes padding, so both paddings are added to the child total before
            // comparing.
            int parentWidth = getWidth();
            int leftMargin = getPaddingStart();
            int rightMargin = getPaddingEnd();
            int totalWidth = totalChildWidth + leftMargin + rightMargin;

            // 如果总宽度小于父视图宽度，则设置居中
            if (totalWidth < parentWidth) {
                // For example, a width of 1080 with no padding and three 200 px children gives a
                // total of 600 and a shift of 240 px to the right.
                int centerOffset = (parentWidth - totalWidth) / 2;
                // Shifts the children already placed by the base layout, and repeats this on each
                // layout pass while the flag stays set.
                offsetChildrenHorizontal(centerOffset);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Before attachment there is no size to center against, and a negative position is left to
        // the base class.
        if (attachedRecyclerView == null || position < 0) {
            super.scrollToPosition(position); // 使用原生的实现
            return;
        }

        // 获取视图可能的尺寸变化的情况
        View view = findViewByPosition(position);
        // This is 0 when the item is not laid out or has no size yet.
        int itemWidth = (view != null) ? (mainAxisSize(view) > 0 ? mainAxisSize(view) : 0) : 0;
        int recyclerViewWidth = mainAxisSize(attachedRecyclerView);

        // 确保视图已经存在且可见
        int offset = (recyclerViewWidth > 0 && itemWidth > 0) ? ((recyclerViewWidth - itemWidth) / 2) : 0;

        // 使用偏移量和数组索引来更新视图位置
        scrollToPositionWithOffset(position, offset);

        // A pass without an item size cannot center, so one retry is posted to the message queue;
        // centerViewAtPosition does nothing if the view still has no size.
        if (itemWidth == 0 && recyclerViewWidth > 0) {
            // 视图尚未测量时，布局完成后再次居中
            attachedRecyclerView.post(() -> centerViewAtPosition(position));
        }
    }

    private float mScrollSpeed = 80;

    private boolean isScrollEnabled = true;

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout, int speed) {
        super(context, orientation, reverseLayout);
        mScrollSpeed = speed;
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // A negative target is dropped before any scroll starts.
        if (position < 0) {
            return;
        }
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
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            boolean isFirstItemVisible = false;
            boolean isLastItemVisible = false;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                isFirstItemVisible = firstVisiblePosition == 0;
                isLastItemVisible = lastVisiblePosition == layoutManager.getItemCount() - 1;
            }

            // This is the same centering delta as a plain center scroll; a positive value moves
            // the view right or down.
            int deltaToFit = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);

            // With the first item fully in view, a delta that would move content away from the
            // start (positive in LTR, negative in RTL) is dropped entirely, not reduced. For
            // example, a box of 0..1000 with item 0 at 50..250 gives 350, so this returns 0.
            if (isFirstItemVisible && ((CenterLayoutManager.this.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) ? deltaToFit > 0 : deltaToFit < 0)) {
                // 如果内容边界不需要滚动，返回0
                return 0;
            }
            // Mirror case at the end: with the last item fully in view, a delta toward the start
            // (negative in LTR) returns 0 so that no gap opens after it.
            if (isLastItemVisible && ((CenterLayoutManager.this.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) ? deltaToFit < 0 : deltaToFit > 0)) {
                // 如果内容边界不需要滚动，返回0
                return 0;
            }
            return deltaToFit;
        }

        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Gives milliseconds per pixel from the outer mScrollSpeed, which setScrollSpeed
            // changes.
            return mScrollSpeed / displayMetrics.densityDpi;
        }
    }
}
