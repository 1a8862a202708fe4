/*
 * Once the bubble layout has been measured, centres its pointer horizontally and then stops
 * listening.
 */
package app.coordinator

import android.view.ViewTreeObserver
import midaza.bodyeditor.faceapp.R

class BubblePositionListener(private val fragment: StickerApplyFragment) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val dimension = fragment.getResources().getDimension(R.dimen.dp_9)
        val width = fragment.binding.adjustBubbleLayout.getWidth()
        // For example, width 300 and dimension 27 give 150 − 13.5 = 136.5, which becomes 136.
        fragment.binding.adjustBubbleLayout.setLookPosition((width / 2f - dimension / 2f).toInt())
        fragment.binding.adjustBubbleLayout.invalidate()
        // Removing itself makes this run only on the first pre-draw.
        fragment.binding.adjustBubbleLayout.getViewTreeObserver().removeOnPreDrawListener(this)
        return true
    }
}
