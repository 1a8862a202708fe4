/*
 * Scrolls the glitch type list so that a 75 dp item at position sits centred, then posts the brush
 * property to the glitch view model, or null when position is negative. The scroll is skipped
 * unless the list uses a LinearLayoutManager.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import app.edit.BrushProperty
import app.image.DisplayUtils

class GlitchScrollTask(
    val fragment: GlitchTypeFragment,
    val position: Int,
    val entry: BrushProperty
) : Runnable {
    override fun run() {
        val viewModelContainer = fragment.glitchViewModel
        val layoutManager = fragment.binding.glitchTypeList.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val leftMargin = (fragment.binding.glitchTypeList.width -
                    DisplayUtils.dpToPx(fragment.appContext, 75f)) / 2
            layoutManager.scrollToPositionWithOffset(position, leftMargin)
        }
        if (position < 0) {
            viewModelContainer.postResult(null)
            return
        }
        viewModelContainer.postResult(entry)
    }
}
