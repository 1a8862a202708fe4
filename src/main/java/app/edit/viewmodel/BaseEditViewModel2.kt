package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.menu.BaseMenuItem
import app.events.EventBus
import app.executor.ThreadSchedule
import app.facedetect.FaceDetectProcessorWrapper

abstract class BaseEditViewModel2 : ViewModel() {
    val saveState = MutableLiveData<SaveUIState>()
    val nodeItem = MutableLiveData<DefaultNodeItem>()
    val showDialog = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()

    var saving: Boolean = false

    /** True when the edit page is shown again on back navigation; page-start steps are skipped then. */
    var isBackEnterEditPage: Boolean = false

    var defaultNode: BaseMenuItem? = null

    fun setProcessing(value: Boolean) {
        EventBus.post(value, EventBus.getInstance())
    }

    /** Posts the page's save state; the defaults (not saving, no dialog) mark the work as over. */
    fun updateState(isLoading: Boolean = false, isProcessing: Boolean = false) {
        saveState.postValue(SaveUIState(isLoading, isProcessing))
    }

    fun updateDefaultItemNode(i: Int, itemNode: BaseMenuItem, l: Long) {
        // Runs on the IO dispatcher inside viewModelScope, so the job is cancelled when the model
        // is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO) { ApplyDefaultItemCoroutine(i, l, itemNode, this@BaseEditViewModel2).run() }
        }
    }

    fun runPostSaveCheck() {
        // Refresh first so the enabled flag read next is current.
        FaceDetectProcessorWrapper.getInstance().markDirty()
        if (!FaceDetectProcessorWrapper.getInstance().dirty) return
        var x = Ref.ObjectRef<Bitmap?>()
        var list = Ref.ObjectRef<Bitmap?>()
        ThreadSchedule.runOnThread(EditTask(x, list, 0))
    }

    data class SaveUIState(val saving: Boolean, val showDialog: Boolean)

    /**
     * The defaults mean no selection: position -1 and no item.
     */
    data class DefaultNodeItem(val position: Int = -1, val item: BaseMenuItem? = null)
}
