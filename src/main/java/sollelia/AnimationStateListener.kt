/*
 * Mirrors an animator's lifecycle onto a CropView. At start it calls the listener's onFinish and
 * sets isAnimating; at end it calls onAnimationEnd and clears the flag.
 */
package sollelia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationStateListener(
    val host: CropView,
    noOpAction: NoOpAction
) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        host.listener?.onAnimationEnd()
        host.isAnimating = false
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        host.listener?.onFinish()
        host.isAnimating = true
    }
}
