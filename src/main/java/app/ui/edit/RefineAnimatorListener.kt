/*
 * Detaches itself when an animation ends, and clears the fragment's guideAnimator field only if
 * that animator is the one that finished.
 */
package app.ui.edit

import android.animation.Animator
import app.animation2.AnimatorListenerBase

class RefineAnimatorListener(private val fragment: BodyEditFragment) : AnimatorListenerBase() {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Removing itself first keeps a restarted animator from calling this listener again.
        animation.removeListener(this)
        if (animation == fragment.guideAnimator) {
            fragment.guideAnimator = null
        }
    }

}
