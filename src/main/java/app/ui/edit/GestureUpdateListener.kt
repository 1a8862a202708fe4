/*
 * Turns gestures into edits of the current effect's transform: scale zooms, swipe rotates and drag
 * translates. Each gesture is followed by updateEditState(true).
 */
package app.ui.edit

import layout.CropRegionTracker
import doodle.GestureHandler
import log.LogUtil
import kotlin.math.max

class GestureUpdateListener(val fragment: CutoutEffectFragment) : GestureHandler.OnGestureUpdateListener {

    override fun onScale(scale: Float) {
        LogUtil.logValue("scale = ", "OnGestureUpdateListener", scale)
        fragment.getEffectViewModel().getCurrentEffect().transform.zoom(scale)
        fragment.updateEditState(true)
    }

    override fun onSwipe(degree: Float) {
        LogUtil.logValue("degree = ", "OnGestureUpdateListener", degree)
        fragment.getEffectViewModel().getCurrentEffect().transform.rotate(degree)
        fragment.updateEditState(true)
    }

    override fun onDrag(translateX: Float, translateY: Float) {
        LogFormatter.logPair(
            "translateX = ",
            translateX,
            ";translateY = ",
            translateY,
            "OnGestureUpdateListener"
        )
        val transform = fragment.getEffectViewModel().getCurrentEffect().transform
        val size = CropRegionTracker.getInstance().getSize()
        // Drag distances are divided by the crop region's larger side, so a 96 px drag on a
        // 1080x1920 region moves the transform by 0.05.
        transform.translate(
            translateX / max(size.height, size.width),
            translateY / max(size.height, size.width)
        )
        fragment.updateEditState(true)
    }
}
