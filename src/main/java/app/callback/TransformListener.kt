/*
 * Transform callbacks: scale, translate, reset, a matrix change with angle, optional pivot and
 * bounds, and six raw affine values.
 */
package app.callback

import android.graphics.PointF
import android.graphics.RectF

interface TransformListener {
    /**
     * 在缩放时回调
     */
    fun onScale(px: Float, py: Float, pz: Float)

    fun onReset()

    /**
     * 矩阵改变时回调
     */
    fun onMatrixChange(
        alignmentAngle: Float,
        pivotPoint: PointF?,
        foregroundBounds: RectF
    )

    fun onTranslate(px: Float, py: Float)

    fun onTransform(m00: Float, m01: Float, m10: Float, m11: Float, m20: Float, m21: Float)
}
