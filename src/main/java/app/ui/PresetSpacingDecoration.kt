/*
 * Item decoration that adds spacing above the first preset row and below the row that the presets
 * helper counts as last. Middle rows keep the default offsets.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PresetSpacingDecoration(
    private val recyclerView: RecyclerView,
    private val spacing: Int,
    private val fragment: MakeupPresetsManageFragment
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = recyclerView.getChildAdapterPosition(view)

        val pos = childAdapterPosition
        if (pos == 0) {
            // Indexed assignment calls Rect.set(left = 0, top = spacing, right = 0, bottom = 0).
            outRect[0, spacing, 0] = 0
            return
        }

        val helper = fragment.presetsHelper
        // A one-item list matches position 0 first, so its single row gets top spacing only.
        if (helper != null && pos == helper.itemCount - 1) {
            outRect[0, 0, 0] = spacing
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
    }
}
