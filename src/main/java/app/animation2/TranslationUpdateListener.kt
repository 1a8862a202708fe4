/*
 * Moves the view vertically by the animated value each frame, and reports the elapsed fraction,
 * not the offset, to the callback.
 */
package app.animation2

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import app.background.FloatCallback

class TranslationUpdateListener(val target: View, val callback: FloatCallback) : AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val offsetY = animation.animatedValue as Float
        target.translationY = offsetY
        val progress = animation.animatedFraction
        callback.onValueChanged(progress)
    }

}
