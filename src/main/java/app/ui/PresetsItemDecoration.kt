/*
 * Adds spacing above the first row and below the last row of the presets list; other rows keep the
 * default offsets.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PresetsItemDecoration(
    private val list: RecyclerView,
    private val spacing: Int,
    private val owner: PresetsManageFragment
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = list.getChildAdapterPosition(view)
        when (position) {
            0 -> {
                outRect.set(0, spacing, 0, 0)
            }

            // With presetList null this evaluates to null and never matches; a single item matches
            // only the first branch, so it gets top spacing only.
            owner.presetList?.itemCount?.minus(1) -> {
                outRect.set(0, 0, 0, spacing)
            }

            else -> {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }
}
