/*
 * Detaches itself from an animator when it ends, and clears the host's fade-in reference if that
 * animator is the one that finished.
 */
package app.ui.edit

import android.animation.Animator
import app.animation2.AnimatorListenerBase

class AnimatorEndClearer(
    private val host: BodyRouteFragment
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {

        animation.removeListener(this)

        if (animation == host.fadeInAnimator) {
            host.fadeInAnimator = null
        }
    }

    override fun onAnimationStart(animation: Animator) = Unit
}
