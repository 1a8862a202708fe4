/*
 * Routes animator start and end events by kind. Kind 0 shows a FaceAdjustFragment's container on
 * start and clears that fragment's animator reference on end. Any other kind forwards start and
 * end to an optional AnimationCallbacks.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimationCallbacks
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

/**
 * kind 0 requires target to be a FaceAdjustFragment; any other kind treats target as a
 * nullable AnimationCallbacks.
 */
class AnimatorCallback(
    val target: Any?,
    val kind: Int
) : AnimatorListenerBase() {

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            0 -> {
                val fragment = target as FaceAdjustFragment
                val container: ConstraintLayout = fragment.binding.container
                ViewVisibilityUtils.show(container)
            }

            else -> {
                // A null target is allowed for these kinds, and the safe call below then makes the
                // event a no-op.
                val callbacks = target as AnimationCallbacks?
                callbacks?.onAnimationBegin()
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                val fragment = target as FaceAdjustFragment
                // The field is cleared only while it still holds the animator that just ended, so
                // a newer animator stored after this one started is kept.
                if (animator == fragment.animator) {
                    fragment.animator = null
                }
            }

            else -> {
                val callbacks = target as AnimationCallbacks?
                callbacks?.onAnimationFinished()
            }
        }
    }
}
