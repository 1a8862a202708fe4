/*
 * Throttles a ValueAnimator's updates before passing the float value to the target's listener.
 * target.startTime holds the time of the last delivered update, and each delivery refreshes it.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.os.SystemClock
import app.util2.AnimatorHelper

class AnimatorUpdateThrottle(
    private val target: AnimatorController
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animValue =
            AnimatorHelper.readAnimatedValue(
                animation,
                "animation",
                "null cannot be cast to non-null type kotlin.Float"
            ) as Float
        var now = SystemClock.uptimeMillis()
        // A value of 1.0 or more skips the interval check, so the final frame always reaches the
        // listener.
        if (animValue < 1.0f) {
            val lastTime = target.startTime
            // 动画结束前，两次回调间隔不足 33ms 时跳过
            if (now - lastTime < 33) {
                return
            }

            // Example: the last delivery was at 100 ms, so an update at 120 ms returns early,
            // while one at 140 ms is delivered and becomes the new reference.
            target.startTime = now
            target.listener.invoke(animValue )

        } else {
            target.startTime = now
            target.listener.invoke(animValue )
        }
    }


}
