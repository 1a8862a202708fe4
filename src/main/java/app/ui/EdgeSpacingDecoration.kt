/*
 * Adds 12 dp of outer padding to the first and last items of the owner's operation list;
 * ContainerHelper.isDefaultState() picks the side, mirroring it when false.
 */
package app.ui

import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.dpToPixels
import com.alnolix.midaza.utils.normal.ContainerHelper

class EdgeSpacingDecoration(
    private val recyclerView: RecyclerView,
    private val owner: ImageSaveFragment,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = recyclerView.getChildAdapterPosition(view)
        // Position 0 is checked first, so a one-item list gets only the first-item padding; with 5
        // items, position 4 takes the last-item branch.
        if (position == 0) {
            if (ContainerHelper.isDefaultState()) {
                outRect.set(dpToPixels(12), 0, 0, 0)
            } else {
                outRect.set(0, 0, dpToPixels(12), 0)
            }
        } else if (position == owner.operationAdapter!!.itemCount - 1) {
            if (ContainerHelper.isDefaultState()) {
                outRect.set(0, 0, dpToPixels(12), 0)
            } else {
                outRect.set(dpToPixels(12), 0, 0, 0)
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
