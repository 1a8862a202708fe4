/*
 * Smooth-scrolls a RecyclerView so the target item's start edge lines up with the list's start
 * edge, using the library's default scroll speed. smoothScrollToPosition creates a new
 * LinearLayoutManagerScroller for each request, and that scroller asks its outer manager for the
 * direction toward the target.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller centerSmoothScroller = new LinearLayoutManagerScroller(
                recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public final class LinearLayoutManagerScroller extends LinearSmoothScroller {


        public LinearLayoutManagerScroller(final Context context) {
            super(context);
        }

        @Override
        public final PointF computeScrollVectorForPosition(int targetPosition) {
            // LinearLayoutManager supplies a unit vector along its orientation that points toward
            // the target, or null when no children are attached.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public final int getHorizontalSnapPreference() {
            // SNAP_TO_START makes the base calculateDtToFit align the child's start with the
            // parent's start, instead of scrolling only as far as needed to bring the item into
            // view.
            return SNAP_TO_START;
        }

        @Override
        public final int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
