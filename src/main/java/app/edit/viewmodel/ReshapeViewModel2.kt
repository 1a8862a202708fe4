package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.editor4.CutoutEffectController
import app.makeup.state.ResultState
import app.result.ListResult

/** The cutout tool menu: its item list, model download state and original-image comparison. */
class ReshapeViewModel2 : ViewModel() {
    /** The cutout tools, posted by loadCutoutItems. */
    val resultLiveData = MutableLiveData<ListResult<*>>()

    /** Model download progress for the menu (1 downloading, 2 done, 3 failed, 4 no network). */
    val downloadState = MutableLiveData<ResultState>()

    /** Tracks whether the original image is shown for comparison. */
    val dataSource = CutoutEffectController()

    fun loadCutoutItems() {
        CutoutMenuLoadCoroutine(this)()
    }
}
