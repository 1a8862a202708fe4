/*
 * Reacts to EditRequest updates by switching the GL view's doodle input on or off. When editing,
 * it attaches the manager's doodle callback and, if the bitmap is valid, either replays an
 * existing MakeupDoodleTool's history or switches to doodle mode with makeup brush settings and
 * then gives the tool the bitmap before redrawing. The reshape strength is set to 2 while editing
 * and to 0 otherwise. A null request changes nothing.
 */
package app.coordinator

import app.image.ImageUtils
import app.makeup.state.EditRequest
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import doodle.MakeupDoodleTool
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode

class DoodleStateCallback : (EditRequest?) -> Unit {
    override fun invoke(state: EditRequest?) {
        // A null request returns before any strength change, so the previous state stays in
        // effect.
        if (state == null) return
        val sourceBitmap = state.bitmap
        if (state.edit) {
            // If the GL view is null this step is skipped, but the bitmap handling and strength
            // change below still run.
            GLTouchManager.getInstance().view?.setGLDoodleCallBack(
                GLTouchManager.getInstance().doodleCallback
            )
            // An invalid bitmap skips all tool setup, though the strength still becomes 2.
            if (ImageUtils.isValid(sourceBitmap)) {
                val currentMode = GLTouchManager.getInstance().doodleCallback.shape
                if (currentMode is MakeupDoodleTool) {
                    // An existing tool keeps its current bitmap and only replays its history.
                    currentMode.redrawFromHistory()
                } else {
                    if (GLTouchManager.getInstance().doodleCallback
                            .shape !is MakeupDoodleTool
                    ) {
                        (GLTouchManager.getInstance().doodleCallback.shape as? MakeupDoodleTool)?.let {
                            it.canvasHelper.drawCount = 1
                            it.onRelease()
                        }
                        // The mode is set before the operation is applied; the brush uses alpha
                        // 0.22 with realtime style.
                        GLTouchManager.getInstance()
                            .setMode(DrawMode.Doodle)
                        GLTouchManager.getInstance().applyDoodleOperation(
                            GestureMode.MakeUp,
                            ShapeTouchHandler.ShapeParams()
                                .apply {
                                    enabled = true
                                    active = true
                                    refreshOnDrag = true
                                    style.apply {
                                        alpha = 0.22f
                                        style = BrushMode.Realtime
                                    }
                                }
                        )
                    }
                    (GLTouchManager.getInstance().doodleCallback.shape as? MakeupDoodleTool)?.let {
                        it.setBitmap(sourceBitmap)
                        it.redrawFromHistory()
                    }
                }
            }
            app.coordinator.CoordinatorReshapeFragment.setStrength(2)
        } else {
            // Applying and discarding both detach the doodle callback.
            if (state.apply) {
                GLTouchManager.getInstance().view?.setGLDoodleCallBack(null)
            } else {
                GLTouchManager.getInstance().view?.setGLDoodleCallBack(null)
            }
            app.coordinator.CoordinatorReshapeFragment.setStrength(0)
        }
    }
}
