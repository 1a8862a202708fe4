package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps for a grid of spanCount columns: 8dp between columns and below each row.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;

    public SpacingItemDecoration(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = Math.round(8 * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        int column = position < 0 ? 0 : position % spanCount;
        // Each column gives up the same share of the gaps between columns.
        int start = column * spacing / spanCount;
        int end = spacing - (column + 1) * spacing / spanCount;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rect.set(end, 0, start, spacing);
        } else {
            rect.set(start, 0, end, spacing);
        }
    }
}
