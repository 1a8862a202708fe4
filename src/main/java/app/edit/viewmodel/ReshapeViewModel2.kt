package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.editor4.CutoutEffectController
import app.makeup.state.ResultState
import app.result.ListResult
import app.edit2.ReshapeRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers

/** The cutout tool menu: its item list, model download state and original-image comparison. */
class ReshapeViewModel2 : ViewModel() {
    /** The cutout tools, posted by loadCutoutItems. */
    val resultLiveData = MutableLiveData<ListResult<*>>()

    /** Model download progress for the menu (1 downloading, 2 done, 3 failed, 4 no network). */
    val downloadState = MutableLiveData<ResultState>()

    /** Tracks whether the original image is shown for comparison. */
    val dataSource = CutoutEffectController()

    /** The detach tool's models (portrait and remove), downloaded by startModelDownload. */
    val repository = ReshapeRepository.getInstance(Dispatchers.IO)

    val modelState = ModelState()

    inner class ModelState {
        fun isUseable(): Boolean = repository.isReady()
    }

    private val downloadListener = object : ReshapeRepository.ReshapeListener {
        override fun onProgress(progress: Float, percent: Float, task: String) {
            downloadState.postValue(ResultState.Loading(percent, task))
        }

        override fun onComplete(task: String) {
            downloadState.postValue(ResultState.Success(task))
        }

        override fun onError2(task: String) {
            downloadState.postValue(ResultState.Error(Exception(task)))
        }
    }

    /** Starts the detach models' download; its state is posted to downloadState. */
    fun startModelDownload() {
        repository.listenerRef = WeakReference(downloadListener)
        downloadState.postValue(ResultState.Loading(repository.progress, "DownloadModel_Portrait"))
        repository.startDownload()
    }

    fun loadCutoutItems() {
        CutoutMenuLoadCoroutine(this)()
    }
}
