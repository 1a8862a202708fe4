/*
 * Swipe state listener. A closed state posts ToolbarReflowTask on the fragment's handler after 500
 * ms. Any other state removes the snap helper's drag listener and disables dragging.
 */
package app.ui

import app.animation.ToolbarReflowTask
import com.alnolix.midaza.widget.EasySwipeMenuLayout

class SwipeMenuListener(private val owner: MakeupPresetsManageFragment) :
    EasySwipeMenuLayout.SwipeStateListener {

    override fun onStateChanged(state: EasySwipeMenuLayout.SwipeState) {
        val owner = owner
        if (state == EasySwipeMenuLayout.SwipeState.CLOSE) {
            owner.handler.postDelayed(ToolbarReflowTask(owner, 1), 500L)
            return
        }
        val helper = owner.snapHelper
        helper.dragListener = null
        helper.dragEnabled = false
    }
}
