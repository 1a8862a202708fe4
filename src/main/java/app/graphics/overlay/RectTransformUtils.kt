package app.graphics.overlay

import android.graphics.Matrix
import android.graphics.RectF
import app.model2.Transform2D

/**
 * Maps the left/top and right/bottom corners of `previewRect` through a scale by `scale`
 * around the texture centre.
 *
 * ## Participants
 * - `scale` — p0: scale factor to apply
 * - `width` — p1: texture width for center calculation
 * - `height` — p2: texture height for center calculation
 * - `previewRect` — p3: rectangle in preview coordinates
 */
fun scaledRectPoints(scale: Float, width: Int, height: Int, previewRect: RectF): FloatArray {
    val matrix = Matrix()
    matrix.reset()
    // This scales around the texture centre. With width 1000 and scale 2, x = 250 maps to 500 +
    // (250 - 500) * 2 = 0.
    matrix.postScale(scale, scale, width / 2.0f, height / 2.0f)

    val result = FloatArray(4)
    val pts = floatArrayOf(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom)
    // mapPoints reads pairs, so the result is [left', top', right', bottom']. Only these two
    // corners are mapped.
    matrix.mapPoints(result, pts)
    return result
}

/** Maps the left/top and right/bottom corners of `previewRect` using the provided matrix.
 *
 * ## Participants
 * - `matrix` — p0: transform to apply
 * - `previewRect` — p1: rectangle in preview coordinates
 */
fun mapRectPoints(matrix: Matrix, previewRect: RectF): FloatArray {
    val result = FloatArray(4)
    val pts = floatArrayOf(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom)
    matrix.mapPoints(result, pts)
    return result
}

/**
 * Maps the left/top and right/bottom corners of `previewRect` through the translation
 * (in half-texture units) and the scale of `transProperty`.
 *
 * ## Participants
 * - `Transform2D` — p0: translate & scale model
 */
fun transformedRectPoints(transProperty: Transform2D, textureWidth: Int, textureHeight: Int, previewRect: RectF): FloatArray {
    // tx is in half-texture units: tx = 1 with width 1000 is 500 px.
    val tx = transProperty.tx * textureWidth / 2.0f
    val ty = transProperty.ty * textureHeight / 2.0f
    val scale = transProperty.scale

    val matrix = Matrix()
    matrix.reset()
    // postScale runs after postTranslate, so the translation is scaled too: p' = c + (p + t - c) *
    // s.
    matrix.postTranslate(tx, ty)
    matrix.postScale(scale, scale, textureWidth / 2.0f, textureHeight / 2.0f)

    val result = FloatArray(4)
    val pts = floatArrayOf(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom)
    matrix.mapPoints(result, pts)
    return result
}

/**
 * Returns `[tx, ty, scale]` for `transProperty` with the translation corrected so that the
 * transformed `previewRect` does not leave the texture edges uncovered.
 * The axis along which the rect is relatively longer than the texture is always corrected;
 * the other axis is reset to zero unless the transformed rect exceeds the texture along it.
 *
 * ## Participants
 * - `Transform2D` — p0: translate & scale model
 * - `RectF` — p3: rectangle in preview coordinates
 */
fun clampTransformedRect(transProperty: Transform2D, textureWidth: Int, textureHeight: Int, previewRect: RectF): FloatArray {
    val newRectPoints = transformedRectPoints(transProperty, textureWidth, textureHeight, previewRect)

    // Corners with the scale only, used to compute the corrected translation.
    val matrix = Matrix()
    matrix.reset()
    matrix.postScale(transProperty.scale, transProperty.scale, textureWidth / 2.0f, textureHeight / 2.0f)
    val scaledPoints = FloatArray(4)
    matrix.mapPoints(
        scaledPoints,
        floatArrayOf(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom)
    )

    // Truncated to int before comparing against the texture size.
    val newRectWidth = (newRectPoints[2] - newRectPoints[0]).toInt()
    val newRectHeight = (newRectPoints[3] - newRectPoints[1]).toInt()

    // A zero-height rect makes this ratio infinite or NaN.
    val oldRatio = previewRect.width() * 1.0f / previewRect.height()
    val textRatio = textureWidth * 1.0f / textureHeight

    var tx = transProperty.tx
    var ty = transProperty.ty

    val minPositionX = 0.0f
    val minPositionY = 0.0f
    val maxPositionX = textureWidth.toFloat()
    val maxPositionY = textureHeight.toFloat()

    // The rect is relatively wider than the texture, so x is always corrected. y is corrected only
    // when the transformed height exceeds the texture.
    if (oldRatio > textRatio) {
        if (newRectHeight > textureHeight) {
            // The top is tested first; when both edges leave gaps, only the top gets aligned.
            if (newRectPoints[1] > minPositionY) {
                // p' = scaled + t * s, so t = -scaledTop / s puts the top at 0. In half-units:
                // scaledTop 50, s 2, height 1000 gives ty = -0.05, i.e. -25 px, then -50 after
                // scaling.
                ty = -scaledPoints[1] * 2 / transProperty.scale / textureHeight
            } else if (newRectPoints[3] < maxPositionY) {
                val dy = maxPositionY - scaledPoints[3]
                // Same derivation, but puts the bottom edge on the texture height.
                ty = dy * 2 / transProperty.scale / textureHeight
            }
        } else {
            // Not taller than the texture, so any vertical translation is dropped.
            ty = 0.0f
        }

        if (newRectPoints[0] > minPositionX) {
            tx = -scaledPoints[0] * 2 / transProperty.scale / textureWidth
        } else if (newRectPoints[2] < maxPositionX) {
            val dx = maxPositionX - scaledPoints[2]
            tx = dx * 2 / transProperty.scale / textureWidth
        }

    } else {
        // Mirror of the branch above with the axes swapped: y is always corrected, x only when the
        // rect is wider than the texture.
        if (newRectWidth > textureWidth) {
            if (newRectPoints[0] > minPositionX) {
                tx = -scaledPoints[0] * 2
                tx = tx / transProperty.scale
                tx = tx / textureWidth
            } else if (newRectPoints[2] < maxPositionX) {
                tx = (maxPositionX - scaledPoints[2]) * 2
                tx = tx / transProperty.scale
                tx = tx / textureWidth
            }
        } else {
            tx = 0.0f
        }

        if (newRectPoints[1] > minPositionY) {
            ty = -scaledPoints[1] * 2
            ty = ty / transProperty.scale
            ty = ty / textureHeight
        } else if (newRectPoints[3] < maxPositionY) {
            val dy = maxPositionY - scaledPoints[3]
            ty = dy * 2
            ty = ty / transProperty.scale
            ty = ty / textureHeight
        }
    }

    // Scale is returned unchanged; only the translation is corrected.
    return floatArrayOf(tx, ty, transProperty.scale)
}
