package app.edit.viewmodel

import app.editor2.EditorManager
import app.model2.Scene
import com.alnolix.midaza.AppApplication

/** Runs on the main thread once the reshape capture is exported: the scene becomes a new undo step and saving ends. */
class CaptureFinishRunnable(
    private val viewModel: ReshapeViewModel,
    private val scene: Scene
) : () -> Unit {
    override fun invoke() {
        EditorManager.getInstance(AppApplication.mContext).editor.record(scene)
        viewModel.applying = false
        viewModel.saveState.value = BaseEditViewModel2.SaveUIState(false, false)
    }
}
