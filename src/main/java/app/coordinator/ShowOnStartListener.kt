/*
 * Shows the target view when its animation starts, then detaches itself at the end so a rerun of
 * the same animator does not call it again.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.show

class ShowOnStartListener(
    private val targetView: ConstraintLayout
) : AnimatorListenerBase() {

    override fun onAnimationStart(animation: Animator) {
        targetView.show()
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
    }
}
