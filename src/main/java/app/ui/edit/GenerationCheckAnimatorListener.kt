/*
 * Animator listener that clears owner's animator, running flag and start time on cancel or end. It
 * acts only while its captured generation still equals owner.generation, so callbacks from an
 * animation that has been replaced leave the newer one's state alone. Only the end path also calls
 * onEnd.
 */
package app.ui.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class GenerationCheckAnimatorListener(
    private val generation: Int,
    private val owner: AnimatorController2
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        if (generation != owner.generation) {
            return
        }
        owner.animator = null
        owner.running = false
        owner.startTime = 0L
    }

    override fun onAnimationEnd(animation: Animator) {
        if (generation != owner.generation) {
            return
        }
        owner.animator = null
        owner.running = false
        owner.startTime = 0L
        owner.onEnd()
    }
}
