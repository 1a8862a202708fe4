/*
 * Forwards a float animator's values to the shared controller's updater under propertyName.
 * Updates are dropped once the controller's generation differs from targetId, and the rest are
 * throttled through the controller's startTime.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.os.SystemClock

class ThrottledAnimationUpdater(
    val targetId: Int,
    val state: AnimatorController2,
    val propertyName: String
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val controller = state
        if (targetId != controller.generation) {
            return
        }
        val currentValue = animator.animatedValue as Float
        // Throttle updates to roughly 30 per second, always letting the final value through
        if (controller.startTime == 0L || currentValue >= 1.0f || SystemClock.uptimeMillis() - controller.startTime >= 33L) {
            controller.startTime = SystemClock.uptimeMillis()
            controller.updater.invoke(propertyName, currentValue)
        }
    }

}
