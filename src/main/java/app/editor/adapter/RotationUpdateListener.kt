/*
 * On each frame, sets the target view's rotation in degrees from the stored animator's current
 * value, not from the callback argument; that value must be a Float.
 */
package app.editor.adapter

import android.animation.ValueAnimator
import android.view.View

class RotationUpdateListener(
    val animator: ValueAnimator,
    val target: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animator.animatedValue
        val animatedValue =
            value as Float
        target.rotation = animatedValue
    }
}
