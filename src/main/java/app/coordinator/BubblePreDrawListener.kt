/*
 * Points the edit bubble's arrow at the centre of the edit button once, just before the first
 * draw, then unregisters itself so later frames keep that position.
 */
package app.coordinator

import android.view.ViewTreeObserver
import midaza.bodyeditor.faceapp.R

class BubblePreDrawListener(private val fragment: CoordinatorRemoveFragment) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val editLocation = IntArray(2)
        val bubbleLocation = IntArray(2)
        fragment.binding.autoResultEditBtnContainer.getLocationOnScreen(editLocation)
        fragment.binding.autoResultEditBubble.getLocationOnScreen(bubbleLocation)
        val deltaLeft = fragment.resources.getDimensionPixelSize(R.dimen.dp_12)
        // The button centre in the bubble's own x coordinates: for a button at x 300, a bubble at
        // x 100 and a width of 80, this gives 240, and half of dp_12 is then subtracted.
        val editCenterLeft = editLocation[0] - bubbleLocation[0] + fragment.binding.autoResultEditBtnContainer.width / 2
        fragment.binding.autoResultEditBubble.setLookPosition(editCenterLeft - deltaLeft / 2)
        fragment.binding.autoResultEditBubble.invalidate()
        fragment.binding.autoResultEditBubble.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
