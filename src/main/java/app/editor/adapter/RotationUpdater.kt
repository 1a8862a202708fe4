/*
 * Copies each animation frame's value into the view's rotation, so the animator must produce Float
 * values or the cast throws.
 */
package app.editor.adapter

import android.animation.ValueAnimator
import android.view.View

class RotationUpdater(
    val view: View,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        view.rotation = valueAnimator.animatedValue as Float
    }
}
