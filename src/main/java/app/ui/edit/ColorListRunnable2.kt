/*
 * Runnable that branches on id. For id 0 it scrolls a BrushFragment's color list to the menu
 * adapter's selected position and re-lays out the given RecyclerView. Any other id passes target
 * and region on to an external helper.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomBrushBinding

internal class ColorListRunnable2(private val id: Int, private val target: Any, private val region: Any) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val fragment = target as BrushFragment
                val colorRecyclerView = region as RecyclerView
                val menuAdapter = fragment.menuAdapter
                val selectedPosition = menuAdapter.selectedPosition
                // The range check skips the scroll when nothing is selected, such as -1, or when
                // the position is past the end, such as 5 with itemCount 5.
                if (selectedPosition in 0 until menuAdapter.itemCount) {
                    fragment.binding.colorList.scrollToPosition(selectedPosition)
                }

                // Layout is requested even when no scroll happened.
                colorRecyclerView.requestLayout()
            }

            else -> com.inmobi.media.we_2.a(target as com.inmobi.media.we_2, region as Map<out String, *>?)
        }
    }
}
