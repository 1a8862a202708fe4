/*
 * Clears the controller's area-showing flag and hides the area bubble layout when a bubble view
 * exists.
 */
package app.velsator

import android.view.View

class HideAreaFunction(private val controller: SelectiveBubbleController ) : (() -> Unit) {
    override fun invoke() {
        controller.apply {
            areaTypeShowing = false
            bubbleView?.apply {
                binding.bubbleLayoutArea.visibility = View.GONE
            }
        }
    }
}
