/*
 * Forwards capture callbacks to a RefineViewModel. Start sets loadingState to true, and an error
 * clears cached refine results, resets loading and raises the dialog. An exported scene becomes a
 * ReportAndStartTask built from the version's major and minor numbers.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.format.EditItem
import app.data2.EditStep
import app.executor.ThreadSchedule
import app.model2.Scene
import app.version.Version

class EnhanceProcessListener(
    val viewModel: RefineViewModel,
    private val size: Version
) : CaptureResultCallback {

    override fun onStart() {
        viewModel.loadingState.postValue(true)
    }

    override fun onResult(element: EditItem, flag: Boolean) {

    }

    override fun exportBitmap(step: Scene, editStep: EditStep?, bitmap: Bitmap?, saveCache: Boolean) {
        val task = ReportAndStartTask(
            size.major,
            size.minor,
            step,
            viewModel
        )
        // The task is built on the callback's thread but always invoked on the main thread.
        ThreadSchedule.runOnMain { task.invoke() }
    }

    override fun onError(e: Exception) {
        viewModel.clearCacheRefineResults()
        // fail
        viewModel.loadingState.postValue(false)
        viewModel.showDialog.postValue(true)
    }

}
