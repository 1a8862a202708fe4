/*
 * Forwards capture callbacks to a RetouchViewModel2's saveState. Start posts SaveUIState(true,
 * false), and an error posts SaveUIState(false, false) and shows the dialog. An exported scene is
 * turned into a ReportAndOpenTask that runs on the main thread.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.format.EditItem
import app.data2.EditStep
import app.executor.ThreadSchedule
import app.model2.Scene
import app.version.Version

class ProcessRenderListener(val viewModel: RetouchViewModel2, val size: Version) : CaptureResultCallback {

    override fun onStart() {
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
    }

    override fun onResult(element: EditItem, flag: Boolean) {
    }

    override fun exportBitmap(step: Scene, editStep: EditStep?, bitmap: Bitmap?, saveCache: Boolean) {
        // The repository's pretreatment resources are released before the report task is
        // queued.
        viewModel.adjustmentRepository.release()
        val task = ReportAndOpenTask(
            size.major,
            size.minor,
            step,
            viewModel
        )
        ThreadSchedule.runOnMain { task.invoke() }
    }

    /**
     * Unlike exportBitmap, this path does not release adjustmentRepository.
     */
    override fun onError(e: Exception) {
        // fail
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.postValue(true)
    }

}
