/*
 * Maps the animated value, read as a percentage, onto the base-to-target range for onProgress.
 * When applyTransform is set and both arrays exist, it also drives the matrix interpolation.
 */
package app.animation2

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class ScaleProgressListener(startX: Int, val base: Int, val target: Int, val callback: ProgressCallback, forward: Int, val applyTransform: Boolean, val currentProperty:FloatArray?, val resultProperty:FloatArray?) : AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // For base 20, target 80 and value 50: 60 * 50 / 100 + 20 = 50.
        val progress = (target - base) * value / 100 + base
        callback.onProgress(progress)
        if (applyTransform && currentProperty != null && resultProperty != null) {
            PreviewMatrixAnimator.applyInterpolatedMatrix(value, currentProperty, resultProperty)
        }
    }
}
