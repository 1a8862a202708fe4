/*
 * Turns animator start and end events into UI changes, chosen by `mode`. In mode 0 the start event
 * makes the view visible and calls `onAnimationBegin`, and the end event calls
 * `onAnimationFinished` on the AnimationCallbacks target. In any other mode, only the start event
 * acts: it shows the UnlockView and clears the fragment's stored fade-in animator; the end event
 * is ignored.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View

import app.animation2.AnimationCallbacks
import app.animation2.AnimatorListenerBase
import com.alnolix.midaza.widget.unlock.UnlockView
import app.ui.view.ViewVisibilityUtils

class AnimationListener(
    private val view: View,
    private val target: Any,
    private val mode: Int
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animator: Animator) {
        when (mode) {
            0 -> (target as AnimationCallbacks).onAnimationFinished()
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (mode) {
            0 -> {
                view.visibility = View.VISIBLE
                (target as AnimationCallbacks).onAnimationBegin()
            }
            else -> {
                ViewVisibilityUtils.show(view as UnlockView)
                (target as CurvesFragment).fadeInAnimator = null
            }
        }
    }
}
