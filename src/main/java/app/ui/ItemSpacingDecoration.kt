/*
 * Adds spacing at the outer ends of a horizontal list of OperationItems. In ContainerHelper's
 * default state the first item gets it on the left and the last item on the right; otherwise the
 * two sides are swapped.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.OperationItem
import com.alnolix.midaza.utils.normal.ContainerHelper

class ItemSpacingDecoration(
    val recyclerView: RecyclerView,
    val spacing: Int,
    val items: List<OperationItem>
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Positions are compared with the size of the given items list, not with the adapter
        // count, so the two must match. With one item, only the position 0 branch applies.
        when (recyclerView.getChildAdapterPosition(view)) {
            0 -> {
                if (ContainerHelper.isDefaultState()) {
                    outRect.set(spacing, 0, 0, 0)
                } else {
                    outRect.set(0, 0, spacing, 0)
                }
            }

            items.size - 1 -> {
                if (ContainerHelper.isDefaultState()) {
                    outRect.set(0, 0, spacing, 0)
                } else {
                    outRect.set(spacing, 0, 0, 0)
                }
            }

            else -> {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }
}
