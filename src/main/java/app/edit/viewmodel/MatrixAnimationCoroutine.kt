/*
 * Computes a zoom that brings toRect, a region in bitmap pixels, to about 60% of the canvas. It
 * then builds a preview matrix from the container's pivot and that zoom and maps the touch rect,
 * the face rect and the canvas through it. The results go to
 * ContainerMatrixState.computeFocusCorrection.
 */
package app.edit.viewmodel

import android.graphics.Matrix
import app.face.FaceViewModel
import android.graphics.RectF
import app.container.ContainerMatrixState
import app.geom.IntSize
import app.graphics.overlay.mapRectPoints
import app.logutil.ValueLogger
import com.alnolix.midaza.AppApplication

class MatrixAnimationCoroutine(
    private val fromRect: RectF,
    private val canvasSize: IntSize,
    private val toRect: RectF,
    private val faceViewModel: FaceViewModel
) {
    fun run() {
        // The focus point is reset first, so it is cleared even when no bitmap is selected and the
        // method returns early.
        ContainerMatrixState.resetFocusPoint()

        val context = AppApplication.appContext
        val manager = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
        val bitmap = manager.containerItem.getSelectedItem() ?: return
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height

        // Scale from bitmap pixels to fromRect's units, later used to convert toRect into
        // fromRect's space.
        val scaleX = fromRect.width() / bitmapWidth
        val scaleY = fromRect.height() / bitmapHeight

        // Example: fromRect 500 wide on a 1000-pixel bitmap gives scaleX 0.5, and a 1080 canvas
        // with a 200-wide toRect gives 0.6·1080/0.5/200 = 6.48. The height factor is computed the
        // same way, and the smaller one wins so the region fits in both directions.
        var scale = 0.6f * canvasSize.width / scaleX / toRect.width()
        val scale2 = 0.6f * canvasSize.height / scaleY / toRect.height()
        scale = Math.min(scale, scale2)

        // Clamp between 1 and the view model's maximum scale
        if (scale < 1f) scale = 1f
        if (scale > FaceViewModel.MAX_SCALE) scale = FaceViewModel.MAX_SCALE

        ValueLogger.log("requestMatrixAnimation scaleFactor ", "FaceViewModel", scale)

        val scaleFactor = scale
        val previewSize = canvasSize
        val currentFace = fromRect
        val touchRect = toRect

        val preview = Matrix().apply { reset() }

        val item = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.appContext, "mContext", AppApplication.appContext, "getInstance(...)").containerItem
        // The pivot is scaled by half the canvas size, so pivotX 0.5 on a 1080-wide canvas shifts
        // by 270. The translation comes before the scale around the canvas centre, so it is scaled
        // too.
        val translateX = item.pivotX * previewSize.width / 2f
        val manager2 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.appContext, "mContext", AppApplication.appContext, "getInstance(...)")
        val item2 = manager2.containerItem
        preview.postTranslate(translateX, item2.pivotY * previewSize.height / 2f)
        preview.postScale(scaleFactor, scaleFactor, previewSize.width / 2f, previewSize.height / 2f)

        val viewModel = faceViewModel
        // The touch rect's corners are converted into fromRect's units and mapped through the
        // preview matrix by mapToPreview.
        val targetPoint = viewModel.mapToPreview(
            touchRect.left * scaleX,
            touchRect.top * scaleY,
            currentFace,
            preview
        )
        val targetPointBottom = viewModel.mapToPreview(
            touchRect.right * scaleX,
            touchRect.bottom * scaleY,
            currentFace,
            preview
        )

        val mappedTouchRect = RectF(targetPoint.x, targetPoint.y, targetPointBottom.x, targetPointBottom.y)
        val currentFaceMapped = mapRectPoints(preview, currentFace)
        val canvasRect = RectF(0f, 0f, previewSize.width.toFloat(), previewSize.height.toFloat())

        // The canvas corners go through the same mapping, giving where the whole canvas lands
        // under the preview matrix.
        val previewFaceRectStart = viewModel.mapToPreview(0f, 0f, canvasRect, preview)
        val previewFaceRectEnd = viewModel.mapToPreview(canvasRect.width(), canvasRect.height(), canvasRect, preview)
        val previewFaceRect = RectF(
            previewFaceRectStart.x,
            previewFaceRectStart.y,
            previewFaceRectEnd.x,
            previewFaceRectEnd.y
        )

        ContainerMatrixState.computeFocusCorrection(
            canvasSize,
            currentFace,
            mappedTouchRect,
            previewFaceRect,
            currentFaceMapped,
            scaleFactor
        )
    }
}
