/*
 * Drives the save state through the capture: onStart shows saving, onError clears loading and
 * saving and raises the error dialog, and exportBitmap ends saving after recording the scene.
 * onResult does nothing.
 */
package callback

import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.edit.viewmodel.BaseEditViewModel2
import app.edit.viewmodel.MakeupViewModel2
import app.editor2.EditorManager
import app.executor.ThreadSchedule
import app.format.EditItem
import app.model2.Scene
import com.alnolix.midaza.AppApplication

/** The makeup level-1 apply capture: the exported scene becomes an undo step and the page is finished. */
class ApplyCallback(private val viewModel: MakeupViewModel2) : CaptureResultCallback {
    override fun onStart() {
        // postValue may be called from any thread.
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
    }

    override fun onError(exception: Exception) {
        viewModel.isLoading = false
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.postValue(true)
    }

    override fun onResult(editItem: EditItem, isOOM: Boolean) {}

    override fun exportBitmap(scene: Scene, editStep: EditStep?, bitmap: Bitmap?, isEdited: Boolean) {
        // The history write and the direct value sets run on the main thread, which LiveData's
        // setValue requires.
        ThreadSchedule.runOnMain {
            EditorManager.getInstance(AppApplication.mContext).editHistory.record(scene)
            viewModel.isLoading = false
            viewModel.saveState.value = BaseEditViewModel2.SaveUIState(false, false)
            // Set last, after the scene is recorded and saving is cleared.
            viewModel.finished.value = true
        }
    }
}
