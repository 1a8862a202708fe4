/*
 * Forwards capture callbacks to a FaceViewModel. Start sets its loading flag, and an error clears
 * that flag and raises an error event. An exported bitmap schedules an ExportBitmapTask on the
 * main thread with the version's major number. postValue lets these callbacks arrive on any
 * thread.
 */
package app.edit.viewmodel

import app.face.FaceViewModel
import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.executor.ThreadSchedule
import app.model2.Scene
import app.format.EditItem
import app.version.Version
import app.data2.EditStep

class PreviewLoadListener(
    val viewHolder: FaceViewModel,
    val sourceInfo: Version
) : CaptureResultCallback {
    override fun onStart() {
        viewHolder.loadingState.postValue(true)
    }

    override fun onResult(editItem: EditItem, flag: Boolean) {
    }

    override fun exportBitmap(
        scene: Scene,
        options: EditStep?,
        bitmap: Bitmap?,
        flag: Boolean
    ) {
        ThreadSchedule.runOnMain(ExportBitmapTask(sourceInfo.major, scene, viewHolder))
    }

    override fun onError(exception: Exception) {
        viewHolder.loadingState.postValue(false)
        viewHolder.errorEvent.postValue(true)
    }
}
