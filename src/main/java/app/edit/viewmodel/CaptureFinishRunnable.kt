package app.edit.viewmodel

import app.data2.StepLayer
import app.editor2.EditorManager
import app.editor3.LayerStateUtil
import app.history.CommandHistoryManager
import app.model2.Scene
import com.alnolix.midaza.AppApplication

/**
 * Runs on the main thread once the reshape capture is exported: the scene becomes a new step of the
 * editor's history (undo takes it back) and is shown, and saving ends.
 */
class CaptureFinishRunnable(
    private val viewModel: ReshapeViewModel,
    private val scene: Scene
) : () -> Unit {
    override fun invoke() {
        EditorManager.getInstance(AppApplication.mContext).editHistory.record(scene)
        // As the relight apply (ProcessCallback): a copy of the scene and the layers is the step.
        val history = CommandHistoryManager.HOLDER.instance
        synchronized(history) {
            history.pushCommand(StepLayer(com.google.android.play.core.integrity.EditStepTypes.g, 5, scene.copy(), LayerStateUtil.snapshotLayers(), history.getStepPayload(com.google.android.play.core.integrity.EditStepTypes.g)))
        }
        EditorManager.getInstance(AppApplication.mContext).exportScene(AppApplication.mContext, scene, null)
        viewModel.applying = false
        viewModel.saveState.value = BaseEditViewModel2.SaveUIState(false, false)
    }
}
