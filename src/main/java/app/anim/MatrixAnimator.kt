package app.anim

import android.graphics.RectF
import app.container.ContainerMatrixState
import app.geom.IntSize

/** Focus zoom of the preview container, as the body page plays it. */
object MatrixAnimator {
    /** Clears the focus point before a new focus animation. */
    fun reset() = ContainerMatrixState.resetFocusPoint()

    /** Zooms the container from startRect onto endRect (see ContainerMatrixState.computeFocusCorrection). */
    fun playFocus(containerSize: IntSize, previewRect: RectF, startRect: RectF, endRect: RectF, matrixPoints: FloatArray, scale: Float) =
        ContainerMatrixState.computeFocusCorrection(containerSize, previewRect, startRect, endRect, matrixPoints, scale)
}
