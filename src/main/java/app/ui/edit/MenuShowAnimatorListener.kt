/*
 * Animation listener that shows the target view when the animation starts and clears the host's
 * animating flag when it ends. At level 2 it also queues MakeupEndTask and tells the edit view
 * model that the menu animation ended.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase
import app.executor.DeferredTaskQueue

class MenuShowAnimatorListener(
    private val targetView: View,
    private val host: MakeupFragment
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        host.setAnimating(false)
        if (host.isLevel2()) {
            DeferredTaskQueue.getInstance().runOrQueue(
                MakeupEndTask(
                    this.host,
                    0
                )
            )
            host.editViewModel.onMenuAnimationEnd()
            return
        }
        host.setAnimating(false)
    }

    override fun onAnimationStart(animation: Animator) {
        targetView.visibility = View.VISIBLE
    }
}
