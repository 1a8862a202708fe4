/*
 * Centres the bubble's pointer across the BubbleLayout once, on the first pre-draw after layout,
 * when its width is known.
 */
package app.velsator

import android.view.ViewTreeObserver
import com.alnolix.midaza.widget.bubble.BubbleLayout

class BubbleAdjustPreDrawListener(
    val bubbleLayout: BubbleLayout
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Integer midpoint of the spare width; e.g. width 300 and look width 20 give (300 - 20) /
        // 2 = 140.
        val pos = (bubbleLayout.width - bubbleLayout.getLookWidth()) / 2
        bubbleLayout.setLookPosition(pos)
        bubbleLayout.invalidate()
        // One-shot: removing itself stops the position being recomputed on every frame, and
        // returning true lets this frame draw.
        bubbleLayout.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
