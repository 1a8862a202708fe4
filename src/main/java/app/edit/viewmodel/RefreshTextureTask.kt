package app.edit.viewmodel

import app.events.EventBus
import app.events.model.ResetEvent
import app.model2.Scene
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.EditableDoodleLayer
import doodle.MosaicTouchHandler

/**
 * Runs on the main thread once the manual remove's texture capture is saved: the captured scene
 * goes onto the remove history with the brush path and the masks, the tool is reset, and the
 * touch that stayed locked during the capture is unlocked. isPreview marks a fast run; its step is
 * recorded the same way.
 */
class RefreshTextureTask(
    private val viewModel: AIRemoveViewModel,
    private val taskType: Int,
    private val scene: Scene,
    val isPreview: Boolean
) : () -> Unit {
    override fun invoke() {
        val pathData = when (val handler = GLTouchManager.getInstance().touchData) {
            is MosaicTouchHandler -> handler.pathData?.copy()
            is EditableDoodleLayer -> handler.pathData?.copy()
            else -> null
        }
        AIRemoveViewModel.submitRemoveTask(taskType, scene, pathData, AIRemoveViewModel.removeProperty().maskDataList, false)
        EventBus.getInstance().post(ResetEvent(taskType))
        GLTouchManager.getInstance().setTouchEnabled(true)
        viewModel.view?.setTouchLocked(false)
    }
}
