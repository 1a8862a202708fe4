/*
 * Holds one optional ValueAnimator with its running flag and start time; cancel bumps generation,
 * strips the animator's listeners, stops and drops it, and calls onEnd only if it had been
 * running.
 */
package app.ui.edit

import android.animation.ValueAnimator

class AnimatorController2(
    val owner: BrushMaskLoader,
    val listener: BrushMaskCallback,
    val updater: BrushColorListener,
    val onEnd: SwitchableAction
) {
    var animator: ValueAnimator? = null
    var running = false
    var startTime = 0L
    var generation = 0


    fun cancel() {
        generation++
        val wasRunning = running
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        animator = null
        running = false
        startTime = 0L
        if (wasRunning) {
            onEnd.invoke()
        }
    }
}
