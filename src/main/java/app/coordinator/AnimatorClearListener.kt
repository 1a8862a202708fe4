/*
 * Shows the given layout when an animation starts. When an animation ends, it clears the
 * fragment's animator field, but only if that field still holds the animation that ended.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.show

class AnimatorClearListener(
    private val view: ConstraintLayout,
    private val fragment: CoordinatorBodyFragment2
) :
    AnimatorListenerBase() {
    override fun onAnimationStart(animation: Animator) {
        view.show()
    }

    override fun onAnimationEnd(animation: Animator) {
        // Compared by identity, so a newer animator stored on the fragment is not cleared by an
        // older one ending.
        if(animation == fragment.animator) {
            fragment.animator = null
        }
    }
}
