/*
 * Spaces the guide list vertically. The first card gets topPadding above it, the last card gets
 * topPadding below it, and a lone card gets both. Middle cards fall back to the default offsets of
 * zero.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Guide recyclerView ItemDecoration
 */
class GuideItemDecoration constructor(
    private val recyclerView: RecyclerView,
    private val fragment: GuideFragment
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Positions come from the RecyclerView passed to the constructor, not from the parent
        // argument.
        val position = recyclerView.getChildAdapterPosition(view)
        if (position == 0) {
            if (fragment.guideAdapter.itemCount == 1) {
                outRect.set(0, fragment.topPadding, 0, fragment.topPadding)
            } else {
                outRect.set(0, fragment.topPadding, 0, 0)
            }
        } else if (position == fragment.guideAdapter.itemCount - 1) {
            outRect.set(0, 0, 0, fragment.topPadding)
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
