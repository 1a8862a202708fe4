/*
 * A one-shot pre-draw listener that sets the bubble's arrow x to the placeholder face's screen x
 * relative to the bubble, plus half the save container's width, minus half a fixed dimension. It
 * removes itself on the first call in either branch and never cancels the draw.
 */
package app.coordinator

import android.view.ViewTreeObserver
import midaza.bodyeditor.faceapp.R

class PlaceholderBubbleListener(private val fragment: FaceAdjustFragment) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        return if (fragment.isAdded && fragment.context != null) {
            val centerX = fragment.binding.run { containerFaceSave.width }
            val visualDiffX = fragment.resources.getDimension(R.dimen.dp_12)

            val imageLocation = intArrayOf(0, 0);
            val bubbleLocation = intArrayOf(0, 0);

            fragment.binding.placeholderFace.getLocationOnScreen(imageLocation)
            fragment.binding.bubbleLayout.getLocationOnScreen(bubbleLocation)

            // Example: container width 160, placeholder x 40, bubble x 20 and a dimension of 24
            // give 80 + 20 - 12 = 88.
            fragment.binding.bubbleLayout.setLookPosition(
                (centerX / 2f
                        + (imageLocation[0] - bubbleLocation[0])
                        - (visualDiffX / 2f)).toInt()
            )
            fragment.binding.bubbleLayout.invalidate()
            fragment.binding.bubbleLayout.viewTreeObserver.removeOnPreDrawListener(this)
            true
        } else {
            fragment.binding.bubbleLayout.viewTreeObserver.removeOnPreDrawListener(this)
            true
        }
    }
}
