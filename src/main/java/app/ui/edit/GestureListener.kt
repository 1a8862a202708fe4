/*
 * Applies pinch and drag gestures to the background of the cutout property and refreshes the
 * preview after each change; swipes are ignored.
 */
package app.ui.edit

import doodle.GestureHandler
import layout.CropRegionTracker
import logging.Logger2

internal class GestureListener(
    private val owner: BackgroundCutoutFragment
) : GestureHandler.GestureListener {

    override fun onScale(scale: Float) {
        Logger2.log("scale = ", "OnGestureUpdateListener", scale)
        owner.cutoutViewModel.getCutoutProperty().background.zoom(scale)
        owner.refreshPreview(true)
    }

    override fun onSwipe(dx: Float) {
    }

    override fun onDrag(translateX: Float, translateY: Float) {
        Logger2.logJoined(
            "translateX = ",
            translateX,
            ";translateY = ",
            translateY,
            "OnGestureUpdateListener"
        )
        val cropBounds = owner.cutoutViewModel.getCutoutProperty().background
        val maskBounds = CropRegionTracker.getInstance().bounds
        // Pixel deltas are divided by the crop region size, so a 54 px drag across a 1080 px wide
        // region moves the background by 0.05.
        cropBounds.translate(
            translateX / maskBounds.width(),
            translateY / maskBounds.height()
        )
        owner.refreshPreview(true)
    }
}
