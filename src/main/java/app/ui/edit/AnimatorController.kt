/*
 * Tears down an animation run and reports its end: reset detaches and cancels the current
 * ValueAnimator, clears the start time, and fires onEnd only when a run was marked active.
 */
package app.ui.edit

import android.animation.ValueAnimator

class AnimatorController(
    val host: MaskOverlayCallback,
    val listener: HighlightAnimationRef,
    val onEnd: DelegatingAction
) {

    /**
     * The animator being driven, or null when none is active; reset always leaves it null.
     */
    var animator: ValueAnimator? = null
    /**
     * True while a run is in progress; reset uses it so that onEnd fires at most once per run.
     */
    var running: Boolean = false
    var startTime: Long = 0L

    fun reset() {
        animator?.apply {
            // Listeners are removed before cancel, so cancelling does not call back into the
            // update or end listeners of the run being discarded.
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        animator = null
        startTime = 0

        // A second reset finds running already false, so onEnd is not invoked again.
        if (running) {
            running = false
            onEnd.invoke()
        }
    }
}
