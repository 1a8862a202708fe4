/*
 * Spaces a four-column grid. Each cell gets a bottom gap of two density-independent pixels
 * converted to pixels. A horizontal half gap is split between each cell's two sides: the
 * start-side share grows from zero in the first column to the whole amount in the last, and the
 * end side gets the rest. The split is mirrored for right-to-left layouts.
 */
package app.spacing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.image.DisplayUtils;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int halfSpacing;
    public final int spacing;
    public final int spanCount = 4;

    public GridSpacingDecoration(Context context) {
        this.spacing = DisplayUtils.dpToPx(context, 2.0f);
        // Equals spacing / 2 with integer division, so 5 px gives 2.
        this.halfSpacing = (this.spacing * 2) / 4;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int spanCount = this.spanCount;
        // The column comes from the adapter position alone, which assumes each item takes exactly
        // one of the four spans.
        int column = childAdapterPosition % spanCount;
        int layoutDirection = recyclerView.getLayoutDirection();
        int halfSpacing = this.halfSpacing;
        int spacing = this.spacing;
        // 0 is View.LAYOUT_DIRECTION_LTR. Any other value takes the right-to-left branch.
        if (layoutDirection == 0) {
            // With spacing 6 and halfSpacing 3: columns 0 to 3 get left 0, 1, 2, 3 and
            // right 3, 2, 1, 0.
            int left = (halfSpacing * column) / (spanCount - 1);
            rect.set(left, 0, halfSpacing - left, spacing);
        } else {
            // Right-to-left example with halfSpacing 3: column 0 gets left 3 and right 0, and
            // column 3 gets left 0 and right 3, the mirror of the left-to-right case.
            int right = (column * halfSpacing) / (spanCount - 1);
            rect.set(halfSpacing - right, 0, right, spacing);
        }
    }
}
