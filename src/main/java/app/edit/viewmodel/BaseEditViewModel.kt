/*
 * Base for edit view models: it holds the page's LiveData for save errors, loading, save progress,
 * the progress dialog and closing, and acts as the capture result callback that fills them. A
 * capture start posts a saving state, an error posts a non-saving state plus a save error, and an
 * exported scene goes to ExportTask on the main thread.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.capture2.CaptureResultCallback
import app.events.EventBus
import app.executor.ThreadSchedule
import app.data2.EditStep as Step
import kotlinx.coroutines.launch
import app.editor.EventLogger
import app.format.EditItem
import app.model2.Scene
import app.makeup.state.SingleLiveEvent

abstract class BaseEditViewModel : ResourceLoaderViewModel(), CaptureResultCallback {

    init {
        SingleLiveEvent<Any>()
    }

    val saveError = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val saveState = MutableLiveData<SaveUIState>()
    /** Shows or hides the page's progress dialog. */
    val showDialog = MutableLiveData<Boolean>()
    /** Set once the page's work is done (the page then closes). */
    val finished = MutableLiveData<Boolean>()
    var pending: Boolean = false

    /**
     * Launched in viewModelScope, so the cutout capture job is cancelled when the view model is
     * cleared.
     */
    fun startTask() {
        viewModelScope.launch {
            BaseCutoutTextureCaptureJob(this@BaseEditViewModel).invoke()
        }
    }

    /**
     * Forwards the busy flag to EventLogger.send on the shared event bus; nothing is stored here.
     */
    fun setBusy(busy: Boolean) {
        EventLogger.send(busy, EventBus.getInstance())
    }

    /**
     * Final, so subclasses cannot change how capture progress reaches saveState.
     */
    final override fun onStart() {
        saveState.postValue(SaveUIState(true))
    }

    final override fun onError(e: Exception) {
        this.saveState.postValue(SaveUIState(false))
        saveError.postValue(true)
    }

    final override fun onResult(h: EditItem, result: Boolean) {
        // no-op
    }

    override fun exportBitmap(
        scene: Scene,
        editStep: Step?,
        bitmap: Bitmap?,
        isLongItem: Boolean
    ) {
        // Only the scene and this view model go to ExportTask; the step, bitmap and format flag
        // are ignored.
        ThreadSchedule.runOnMain(ExportTask(scene, this))
    }

    /**
     * showDialog defaults to false, so onStart and onError post states that show no dialog.
     */
    data class SaveUIState(
        val saving: Boolean,
        val showDialog: Boolean = false
    ) {
        override fun toString(): String {
            return "SaveUIState(saving=${saving}, showDialog=${showDialog})"
        }
    }
}
