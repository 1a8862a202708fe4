/*
 * Forwards the current value of each animation frame to the callback given at construction, after
 * reading it from the ValueAnimator as a Float.
 */
package sollelia

import android.animation.ValueAnimator
import app.util2.AnimatorHelper

class AnimatorUpdateAdapter(val callback: (Float) -> Unit) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = AnimatorHelper.readAnimatedValue(animation, "animation", "null cannot be cast to non-null type kotlin.Float") as Float
        callback(value)
    }
}
