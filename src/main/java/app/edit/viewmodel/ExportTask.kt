package app.edit.viewmodel

import app.editor2.EditorManager
import app.model2.Scene
import com.alnolix.midaza.AppApplication

/** Runs on the main thread once a capture is exported: the scene becomes a new undo step and saving ends. */
class ExportTask(
    private val scene: Scene,
    private val viewModel: BaseEditViewModel
) : () -> Unit {
    override fun invoke() {
        EditorManager.getInstance(AppApplication.mContext).editHistory.record(scene)
        viewModel.saveState.value = BaseEditViewModel.SaveUIState(false)
    }
}
