/*
 * Adds horizontal gaps between items in a RecyclerView row. The first and last items get an edge
 * gap on their outer side, and every item except the last gets the normal gap on its trailing
 * side. The direction is fixed when the decoration is built, and in right-to-left mode the offsets
 * are mirrored.
 */
package app.spacing;

import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.utils.normal.ContainerHelper;

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int edgeSpacing;
    public final boolean isRtl;
    /**
     * Stored as a float but cut to whole pixels by an int cast when applied. The constructor
     * overwrites the default of 2.
     */
    public float spacing = 2.0f;

    public EdgeSpacingDecoration(int spacingDp, int edgeSpacingDp) {
        new TextPaint().setColor(0);
        this.spacing = spacingDp;
        this.edgeSpacing = edgeSpacingDp;
        // Read once here, so a later change in ContainerHelper's state does not affect a
        // decoration that already exists.
        this.isRtl = !ContainerHelper.isDefaultState();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int viewLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // getAdapter() returns null when no adapter is set, and this line then throws, so an
        // adapter must be attached first.
        int itemCount = recyclerView.getAdapter().getItemCount();
        boolean rtl = this.isRtl;
        float spacing = this.spacing;
        int edgeSpacing = this.edgeSpacing;
        if (rtl) {
            if (viewLayoutPosition == 0) {
                rect.set((int) spacing, 0, edgeSpacing, 0);
                return;
            } else if (viewLayoutPosition == itemCount - 1) {
                rect.set(edgeSpacing, 0, 0, 0);
                return;
            } else {
                rect.set((int) spacing, 0, 0, 0);
                return;
            }
        }
        // Example with spacing 8, edge 16 and three items: item 0 gets left 16 and right 8, item 1
        // gets right 8, and item 2 gets right 16. A lone item matches position 0 first, so it gets
        // 16 and 8 rather than 16 on both sides.
        if (viewLayoutPosition == 0) {
            rect.set(edgeSpacing, 0, (int) spacing, 0);
        } else if (viewLayoutPosition == itemCount - 1) {
            rect.set(0, 0, edgeSpacing, 0);
        } else {
            rect.set(0, 0, (int) spacing, 0);
        }
    }
}
