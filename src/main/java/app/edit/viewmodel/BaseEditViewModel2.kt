package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import engine.EngineHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menu.MenuItem
import render.RenderTrigger
import settings.PostSaveManager
import task.TaskExecutor

abstract class BaseEditViewModel2 : ViewModel() {
    val saveState = MutableLiveData<SaveUIState>()
    val nodeItem = MutableLiveData<DefaultNodeItem>()
    val showDialog = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()

    var saving: Boolean = false

    var defaultNode: MenuItem? = null

    fun setProcessing(value: Boolean) {
        RenderTrigger.request(value, EngineHolder.current())
    }

    fun updateDefaultItemNode(i: Int, itemNode: MenuItem, l: Long) {
        // Runs on the IO dispatcher inside viewModelScope, so the job is cancelled when the model
        // is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO, UpdateDefaultItemJob(i, l, itemNode, this@BaseEditViewModel2))
        }
    }

    fun runPostSaveCheck() {
        // Refresh first so the enabled flag read next is current.
        PostSaveManager.getInstance().refresh()
        if (!PostSaveManager.getInstance().enabled) return
        var x = Ref.ObjectRef<Any>()
        var list = Ref.ObjectRef<Any>()
        TaskExecutor.execute(PostSaveTask(x, list, 0))
    }

    data class SaveUIState(val saving: Boolean, val showDialog: Boolean)

    /**
     * The defaults mean no selection: position -1 and no item.
     */
    data class DefaultNodeItem(val position: Int = -1, val item: MenuItem? = null)
}
