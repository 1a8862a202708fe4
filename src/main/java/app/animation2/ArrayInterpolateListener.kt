/*
 * On every frame, passes the animated value with the start and end arrays to
 * PreviewMatrixAnimator.applyInterpolatedMatrix, then notifies the optional callback that progress
 * changed.
 */
package app.animation2

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class ArrayInterpolateListener(val startMatrix: FloatArray, val endMatrix: FloatArray, val callback: AnimationEndCallback?) : AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        PreviewMatrixAnimator.applyInterpolatedMatrix(value, startMatrix, endMatrix)
        callback?.onProgressChanged()
    }
}
