/*
 * Builds the preview area for the face mesh and posts it on the event bus. The area uses the
 * canvas width and the height left by FaceEngine once 191 dp is reserved. FaceBoundsCalculator
 * fits the container item's ratio into that size, and PreviewMatrixAnimator turns the fitted rect
 * into a transform. The transform is posted in a FaceMeshRequest together with the 143 dp and 191
 * dp pixel values.
 */
package app.ui.edit

import com.alnolix.midaza.AppApplication
import app.editor2.EditorManager
import app.geom.IntSize
import app.image.FaceBoundsCalculator
import app.animation2.PreviewMatrixAnimator
import app.events.model.FaceMeshRequest
import app.ui.view.DimensionUtils
import app.edit2.FaceEngine

class RectUpdateTask : Runnable {

    override fun run() {
        val a = DimensionUtils.dpToPx(143f)
        val f = 191f
        val b = DimensionUtils.dpToPx(f)
        val canvas = FaceEngine.getInstance().canvasSize
        val b2 = FaceEngine.getInstance().getAvailableHeight(DimensionUtils.dpToPx(f), false)
        // Only the height is reduced. The width stays at the full canvas width.
        val intSize = IntSize(canvas.width, b2)
        val bounds = FaceBoundsCalculator.calculateDisplayRect(
            intSize,
            EditorManager.getInstance(AppApplication.mContext).containerItem.getRatio()
        )
        val bounds1 = PreviewMatrixAnimator.computeTransform(
            intSize.width,
            intSize.height,
            bounds,
            EditorManager.getInstance(AppApplication.mContext).containerItem
        )
        app.events.EventBus.getInstance()
        app.events.EventBus.post(FaceMeshRequest(a, b, true, bounds1))
    }
}
