/*
 * Places the bubble's pointer once, at the first pre-draw, near the start or near the end of the
 * BubbleLayout depending on ContainerHelper.isDefaultState(), then unregisters itself.
 */
package app.velsator

import android.view.ViewTreeObserver
import app.image.DisplayUtils
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.bubble.BubbleLayout

class BubbleAreaPreDrawListener(
    val bubbleView: SelectiveBubbleView,
    val bubbleLayout: BubbleLayout
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val bubbleWidth = bubbleLayout.width
        val pos = if (ContainerHelper.isDefaultState()) {
            DisplayUtils.dpToPx(bubbleView.context, 14f)
        } else {
            // Measured from the right edge; e.g. a width of 600 and DisplayUtils.dpToPx giving 84
            // for 28 put the pointer at 516.
            bubbleWidth - DisplayUtils.dpToPx(bubbleView.context, 28f)
        }
        bubbleLayout.setLookPosition(pos)
        bubbleLayout.invalidate()
        bubbleLayout.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
