/*
 * When the animation ends, clears the holder's animator, running flag and start time before
 * calling onEnd, so onEnd sees an idle holder.
 */
package app.ui.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ResetAnimatorListener(private val holder: HighlightController) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        holder.mAnimator = null
        holder.mIsRunning = false
        holder.mStartTime = 0L
        holder.onEnd()
    }
}
