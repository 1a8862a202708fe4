/*
 * Sets vertical gaps for HelpFragment's category list, adding space above every row and extra
 * bottom padding under the last row.
 */
package app.settings2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HelpItemDecoration(
    private val recyclerView: RecyclerView,
    private val fragment: HelpFragment,
    private val space: Int,
    private val bottomPadding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = recyclerView.getChildAdapterPosition(view)
        val adapter = fragment.categoryAdapter
        // With 5 categories, position 4 gets (0, space, 0, bottomPadding) and positions 0 to 3 get
        // only the top space; a null adapter gives every row only the top space.
        if (adapter != null && position == adapter.itemCount - 1) {
            outRect.set(0, space, 0, bottomPadding)
        } else {
            outRect.set(0, space, 0, 0)
        }
    }
}
