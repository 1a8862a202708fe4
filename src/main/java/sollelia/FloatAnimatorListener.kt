/*
 * Passes each animation frame's value to callback; non-Float animated values make the cast throw.
 */
package sollelia

import android.animation.ValueAnimator

class FloatAnimatorListener(val callback: (Float)->Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        callback(value)
    }
}
