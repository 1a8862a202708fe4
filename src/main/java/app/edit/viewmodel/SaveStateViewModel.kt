/*
 * Holds the save progress as LiveData and turns capture callbacks into SaveUIState values. onStart
 * posts saving without a dialog. A success posts saving with a dialog. A failure or an error
 * clears both flags, and an error also raises errorFlag.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.editor.EventLogger
import app.events.EventBus
import app.executor.ThreadSchedule
import app.format.EditItem
import app.model2.Scene

abstract class SaveStateViewModel : ResourceLoaderViewModel(), CaptureResultCallback {

    /**
     * Equality and hash use both flags, so any two states with the same flags compare equal.
     */
    class SaveUIState(
        val saving: Boolean,
        val showDialog: Boolean,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SaveUIState) return false

            if (saving != other.saving) return false

            return showDialog == other.showDialog
        }

        override fun hashCode(): Int {
            var result = saving.hashCode()
            result = 31 * result + showDialog.hashCode()
            return result
        }

        override fun toString(): String {
            return "SaveUIState(saving=$saving, showDialog=$showDialog)"
        }


    }

    val errorFlag = MutableLiveData<Boolean>()
    val saveState = MutableLiveData<SaveUIState>()

    fun setSaving(saving: Boolean) {
        EventLogger.log(true, EventBus.getInstance())
    }


    /**
     * A PNG result, or any successful result, posts saving with a dialog. Only a failed JPG posts
     * the cleared state, and a failed result in any other format posts nothing.
     */
    override fun onResult(format: EditItem, result: Boolean) {
        if (format == EditItem.PNG || result) {
            saveState.postValue(SaveUIState(true, true))
        } else {
            if (format == EditItem.JPG && !result) {
                saveState.postValue(SaveUIState(false, false))
            }
        }
    }

    override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, isBG: Boolean) {
        // Only the scene and this view model go to LaunchCompareTaskAction, which is queued
        // through ThreadSchedule.runOnMain.
        ThreadSchedule.runOnMain(LaunchCompareTaskAction(scene, this))
    }

    override fun onError(e: Exception) {
        // postValue hands each value to the main thread, so these callbacks may be called from any
        // thread.
        saveState.postValue(SaveUIState(false, false))
        errorFlag.postValue(true)
    }

    override fun onStart() {
        saveState.postValue(SaveUIState(true, false))
    }

}
