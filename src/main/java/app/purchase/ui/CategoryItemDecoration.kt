package app.purchase.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CategoryItemDecoration(
    private val recyclerView: RecyclerView,
    private val helpFragment: HelpFragment,
    private val topSpacing: Int,
    private val bottomSpacing: Int,
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = recyclerView.getChildAdapterPosition(view)

        // Check if it's the last item
        val isLastItem = helpFragment.categoryAdapter != null && itemPosition == helpFragment.categoryAdapter!!.itemCount - 1

        // Every row gets topSpacing above it, and only the last row also gets bottomSpacing. If
        // categoryAdapter is null, no row counts as last.
        if (isLastItem) {
            // Add bottom spacing for the last item
            outRect.set(0, topSpacing, 0, bottomSpacing)
        } else {
            // Default spacing for the top and no spacing for the bottom
            outRect.set(0, topSpacing, 0, 0)
        }
    }
}
