package app.edit.viewmodel

import app.editor2.EditorManager
import app.face.FaceViewModel
import app.model2.Scene
import com.alnolix.midaza.AppApplication

/**
 * Runs on the main thread once the face page's capture is exported (step [major]): the scene
 * becomes a new undo step, loading ends and the page takes input again.
 */
class ExportBitmapTask(
    private val major: Int,
    private val scene: Scene,
    private val viewModel: FaceViewModel
) : () -> Unit {
    override fun invoke() {
        EditorManager.getInstance(AppApplication.mContext).editHistory.record(scene)
        viewModel.loadingState.postValue(false)
        viewModel.busy = false
    }
}
