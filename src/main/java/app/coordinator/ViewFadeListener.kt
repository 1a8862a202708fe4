/*
 * One-shot fade listener that shows the view at start and hides it at end. A cancelled run leaves
 * the view shown, since Android calls onAnimationCancel before onAnimationEnd.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.hide
import app.ui.view.show

class ViewFadeListener(
    private val targetView: ConstraintLayout
) : AnimatorListenerBase() {

    /**
     * Never reset; the listener removes itself at the end, so each instance covers one run.
     */
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        targetView.show()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        if (!cancelled) {
            targetView.hide()
        }
    }

}
