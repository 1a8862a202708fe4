/*
 * Scrolls the lipstick list to the given position with an offset of 60 dp plus 25 dp, in pixels.
 * It does nothing when the layout manager is not a CenterLayoutManager.
 */
package app.coordinator

import app.ui.view.DimensionUtils
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

class ScrollToPositionRunnable(
    private val fragment: LipstickFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        (fragment.binding.materialsList.layoutManager as? CenterLayoutManager)?.let { lm ->
            val itemWidth = (DimensionUtils.dpToPixels(60) + DimensionUtils.dpToPixels(25))
            lm.scrollToPositionWithOffset(position, itemWidth.toInt())
        }
    }
}
