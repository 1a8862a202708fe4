/*
 * A one-shot pre-draw listener that points the bubble's arrow at the horizontal center of the save
 * container, measured from the bubble's own screen x. It removes itself on the first call whether
 * or not the fragment is still attached, and it always lets that frame draw.
 */
package app.coordinator

import android.view.ViewTreeObserver
import midaza.bodyeditor.faceapp.R

class ContainerBubbleListener(private val fragment: FaceAdjustFragment) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        return if (fragment.isAdded && fragment.context != null) {
            val centerX = fragment.binding.run { containerFaceSave.width }
            val visualDiffX = fragment.resources.getDimension(R.dimen.dp_12)

            val imageLocation = intArrayOf(0, 0);
            val bubbleLocation = intArrayOf(0, 0);

            fragment.binding.containerFaceSave.getLocationOnScreen(imageLocation)
            fragment.binding.bubbleLayout.getLocationOnScreen(bubbleLocation)

            // Example: container width 200, container x 300, bubble x 100 and a dimension of 24
            // give 100 + (300 - 100) - 12 = 288.
            fragment.binding.bubbleLayout.setLookPosition(
                (centerX / 2f + (imageLocation[0] - bubbleLocation[0]) - (visualDiffX / 2f)).toInt()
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
