/*
 * Turns an animated percentage into two offsets, a scale and a 0-to-1 progress for
 * onTransformChanged. When activeProperty is set, it also interpolates between baseProperty and
 * activeProperty.
 */
package app.animation2

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import logging.Logger
import java.util.Arrays

class TransformUpdateListener(val startX: Int, val startY: Int, val fromScale: Int, private val toScale: Int, val endX: Int, val baseProperty: FloatArray, val activeProperty: FloatArray?, val forward: Boolean, val callback: ProgressCallback) : AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val percentage = animation.animatedValue as Float
        // With startX 100, startY 20 and percentage 25: offsetStartX is 75, offsetX is -30, and
        // the callback receives 95 as its second offset.
        val offsetStartX = (1 - percentage / 100) * startX
        val offsetX = -(startX + startY) * percentage / 100
        // Scale runs from fromScale at 0 to toScale at 100; for example, 100 to 200 at 50% gives 150.
        val totalPixel = toScale - fromScale
        val scale = fromScale + totalPixel * percentage / 100
        val uvProgress = percentage / 100f
        activeProperty?.let {
            Logger.log(4, " doAnima ", " currentTransProperty ${Arrays.toString(baseProperty)} ")
            Logger.log(4, " doAnima ", " resultTransProperty ${Arrays.toString(it)} ")
            // Reverse runs flip the interpolation, so 30 percent passes 70.
            val interpolation = if (forward) {
                percentage
            } else {
                100 - percentage
            }
            PreviewMatrixAnimator.applyInterpolatedMatrix(interpolation.toFloat(), baseProperty, it)
        }
        callback.onTransformChanged(offsetX, offsetStartX + startY, scale, uvProgress, forward)
    }
}
