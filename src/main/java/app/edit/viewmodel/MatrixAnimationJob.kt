/*
 * Computes a zoom that frames a region of the first layer in the canvas. It hands the start and
 * end rects and an end matrix to ContainerMatrixState.computeFocusCorrection. The scale fits the
 * region into 85% of the canvas, and the base matrix applies the container pivot and that scale
 * about the view center.
 */
package app.edit.viewmodel

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import app.container.ContainerMatrixState
import app.geom.IntSize
import app.graphics.overlay.mapRectPoints
import logging.Logger2
import app.editor2.EditorManager
import com.alnolix.midaza.AppApplication
import kotlin.math.min

object MatrixAnimationJob {

    fun run(bitmapRect: RectF, canvasSize: IntSize, containerRect: RectF, viewModel: MakeupViewModel2) {
        val referenceRect = containerRect
        val viewModel = viewModel
        ContainerMatrixState.resetFocusPoint()
        // The focus point is reset first, so it is cleared even when there is no first layer and
        // the method returns here.
        val editor = EditorManager.getInstance(AppApplication.appContext).containerItem.firstLayer ?: return
        val bitmapWidth = editor.width
        val bitmapHeight = editor.height
        // These are per-axis ratios of displayed size to layer pixel size. For example, a
        // bitmapRect 500 wide over a layer 1000 wide gives scaleX = 0.5.
        val scaleX = bitmapRect.width() / bitmapWidth
        val scaleY = bitmapRect.height() / bitmapHeight
        val targetWidth = canvasSize.width * 0.85F
        val targetHeight = canvasSize.height * 0.85F
        // Example: a canvas 1000×2000 gives targets of 850×1700. With scaleX = scaleY = 0.5 and a
        // containerRect of 200×400, both axes give 850 / 0.5 / 200 = 1700 / 0.5 / 400 = 8.5, so
        // the min is 8.5.
        val scaleByWidth = targetWidth / scaleX / referenceRect.width()
        val scaleByHeight = targetHeight / scaleY / referenceRect.height()
        var scaleFactor = min(scaleByWidth, scaleByHeight)
        // The factor is clamped to the range from 1 to defaultSize, so this zoom never shrinks the
        // view.
        if (scaleFactor < 1.0f) scaleFactor = 1.0f
        if (scaleFactor > MakeupViewModel2.defaultSize) scaleFactor = MakeupViewModel2.defaultSize
        Logger2.log("MakeupViewModel", "requestMatrixAnimation scaleFactor " + scaleFactor)
        val viewSize = canvasSize
        // === Replicate canvas baseMatrix computation ===
        val baseMatrix = Matrix()
        baseMatrix.reset()
        val cxEditor = EditorManager.getInstance(AppApplication.appContext).containerItem
        // The pivot is multiplied by half the view size, so a pivot of 1 moves the content by half
        // the width or height.
        val pivotXPixel = cxEditor.pivotX * viewSize.width / 2f
        val cxEditor2 = EditorManager.getInstance(AppApplication.appContext).containerItem
        val pivotYPixel = cxEditor2.pivotY * viewSize.height / 2f
        baseMatrix.postTranslate(pivotXPixel, pivotYPixel)
        // The scale is applied about the view center after the pivot translation, so it also
        // scales that translation.
        baseMatrix.postScale(scaleFactor, scaleFactor, viewSize.width / 2f, viewSize.height / 2f)
        // === containerRectStart: mapped mask region in screen coords ===
        val screenTL = viewModel.mapToScreenPoint(referenceRect.left * scaleX, referenceRect.top * scaleY, bitmapRect, baseMatrix)
        val screenBR = viewModel.mapToScreenPoint(referenceRect.right * scaleX, referenceRect.bottom * scaleY, bitmapRect, baseMatrix)
        val containerRectStart = RectF(screenTL.x, screenTL.y, screenBR.x, screenBR.y)
        // === containerMatrixEnd: derived from the base matrix and the bitmap rect ===
        val containerMatrixEnd = mapRectPoints(baseMatrix, bitmapRect)
        // === containerRectEnd: view bounds mapped through the base matrix ===
        val vs = viewSize
        // The end rect maps the full view bounds, from (0,0) to the view size, through the same
        // base matrix.
        val localBitmapRect = RectF(0f, 0f, vs.width.toFloat(), vs.height.toFloat())
        val endTL = viewModel.mapToScreenPoint(0f, 0f, localBitmapRect, baseMatrix)
        val endBR = viewModel.mapToScreenPoint(localBitmapRect.width(), localBitmapRect.height(), localBitmapRect, baseMatrix)
        val containerRectEnd = RectF(endTL.x, endTL.y, endBR.x, endBR.y)
        ContainerMatrixState.computeFocusCorrection(canvasSize, bitmapRect, containerRectStart, containerRectEnd, containerMatrixEnd, scaleFactor)
    }
}
