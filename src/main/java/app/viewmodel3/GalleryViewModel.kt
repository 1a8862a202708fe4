/*
 * Takes the directory lists delivered through LoaderHelper's result callback, names them, carries
 * cached face detection results over to them, picks the selected directory and publishes the
 * selection, the list and a GalleryUIState through LiveData. The selected directory is remembered
 * in the global fields of RxPreconditions: label holds its path and startIndex holds its position.
 * Every reset clears all those fields before writing the new label and index. Loads are skipped
 * while detectTask is enabled, and cancelPendingTask clears that flag. Face detection progress
 * reaches observers through the events shared flow.
 */
package app.viewmodel3

import app.billing.EditingCacheCleaner
import app.billing.LoaderHelper
import app.billing.SampleImageRepository
import app.curve.GalleryCache
import app.types.EditMode
import app.facedetect.FaceDetectFlags
import app.state.RxPreconditions
import app.result.ImageParseState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.max

class GalleryViewModel() : ViewModel(), LoaderHelper.ResultCallback {


    data class GalleryDetailsWrapper(val galleryDetails: Directory<ImageFile>)
    data class GalleryDirectoryWrapper(val galleryDirectories: List<Directory<ImageFile>>)

    data class GalleryUIState(
        val directoryId: String,
        val directoryName: String,
        val pageCode: Int
    )

    val dataSource = LoaderHelper.getInstance()

    /**
     * The second null check inside the lock stops two view models built at the same moment from
     * each creating a repository.
     */
    val repository = SampleImageRepository.instance ?: synchronized(SampleImageRepository) {
        SampleImageRepository.instance ?: SampleImageRepository().also { SampleImageRepository.instance = it }
    }
    val dispatcher = EditingCacheCleaner.getInstance(Dispatchers.IO)

    var pageMode: EditMode = EditMode.NORMAL

    var targetActivity: Class<*> = ImageEditActivity::class.java

    var title = ""

    private val _loading = MutableStateFlow(false)
    /**
     * Observers get a read-only StateFlow, and only setLoadingState writes the value.
     */
    val loading = _loading.asStateFlow()

    val uiState = MutableLiveData<GalleryUIState>()
    val directories = MutableLiveData<GalleryDirectoryWrapper>()
    val selectedGallery = MutableLiveData<GalleryDetailsWrapper>()
    /**
     * There is no replay and there are seven extra buffer slots. An emission with no collector is
     * dropped, and emit only suspends once seven values are waiting on slow collectors.
     */
    val events = MutableSharedFlow<FaceGalleryData>(0, 7)

    var isFirstLoad = true

    val faceDetectState = MutableLiveData<ImageParseState>()

    fun setLoadingState(loading: Boolean) {
        _loading.value = loading
    }

    var isLoading = false

    var detectTask: FaceDetectFlags? = null

    /**
     * Setting enabled to false lets the next onLoadResult through, because that method does
     * nothing while detectTask.enabled is true.
     */
    fun cancelPendingTask() {
        detectTask?.apply {
            ready = true
            enabled = false
            detectTask = null
        }
    }

    fun updateFaceGalleryData(state: FaceGalleryData) {
        viewModelScope.launch { events.emit(state) }
    }

    override fun onLoadResult(
        title: String?,
        data: MutableList<Directory<ImageFile>>
    ) {
        // The work runs on the IO dispatcher, so the results are published with postValue.
        // fillDirectoryNames must run before getSelectedDirectory so that startIndex has already
        // been matched to the current positions. An empty list posts nothing.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (data.size > 0) {
                    val isDetecting = detectTask?.enabled ?: false
                    if (!isDetecting) {
                        fillDirectoryNames(title, data)
                        mergeFaceDetectResults(data)
                        val selection = getSelectedDirectory(data)
                        selectedGallery.postValue(GalleryDetailsWrapper(selection))
                        directories.postValue(GalleryDirectoryWrapper(data))
                        uiState.postValue(
                            GalleryUIState(
                                selection.id,
                                selection.name,
                                RxPreconditions.mode
                            )
                        )
                    }
                }
            } catch (error: Throwable) {}
        }

    }


    /**
     * Cached results are first filtered against the first directory, and then copied onto equal
     * files in every directory. The directory list is stored in GalleryCache.directories on every
     * path that passes the detection check.
     */
    private fun mergeFaceDetectResults(data: List<Directory<ImageFile>>) {
        if (data.isNotEmpty()) {
            val isDetecting = detectTask?.enabled ?: false
            if (!isDetecting) {
                val cache = GalleryCache.images
                if (data.isEmpty()) {
                    cache.clear()
                } else {
                    val files = data[0].files
                    if (!files.isNullOrEmpty()) {
                        // keep only cached results whose files are still in the first directory
                        val kept = cache.filter { files.contains(it.value) }
                        cache.clear()
                        if (kept.isNotEmpty()) {
                            cache.putAll(kept)
                        }
                    } else {
                        // If the first directory has no files, every cached result is dropped.
                        cache.clear()
                    }
                }
                // Example: a cached file that equals the entry at index 4 of a directory copies
                // its faceDetectResult onto that entry. Directories with no files are skipped.
                val detected = GalleryCache.images.values.toMutableList()
                if (detected.isEmpty()) {
                    GalleryCache.directories = data
                    return
                }
                // copy cached face detection results onto the matching files
                for (directory in data) {
                    val directoryFiles = directory.files
                    if (!directoryFiles.isNullOrEmpty()) {
                        for (file in detected) {
                            val index = directoryFiles.indexOf(file)
                            if (index >= 0) {
                                directoryFiles[index].faceDetectResult = file.faceDetectResult
                            }
                        }
                    }
                }
                GalleryCache.directories = data
            }
        }
    }

    /**
     * This uses setValue, so it must be called on the main thread. With no UI state yet, it builds
     * one from the cached directory list. It returns without change if that list is null or empty.
     * Otherwise it keeps the directory id and name and replaces only the page code.
     */
    fun updatePageCode(code: Int) {
        try {
            if (uiState.value == null) {
                var list = GalleryCache.directories
                if (list == null)
                    return
                if (list.isEmpty())
                    return
                val selection = getSelectedDirectory(list.toMutableList())
                uiState.value = GalleryUIState(
                    selection.id,
                    selection.name,
                    code
                )
            } else {
                uiState.value?.let {
                    uiState.value = GalleryUIState(
                        it.directoryId,
                        it.directoryName,
                        code
                    )
                }
            }
        } catch (t: Throwable) {}
    }

    companion object {

        /**
         * Only a different path resets the state: label becomes the path, startIndex becomes the
         * position and endIndex becomes 0. Reselecting the same path keeps its count, position and
         * offset.
         */
        fun saveSelection(selection: Directory<ImageFile>, position: Int) {
            if (selection.path != RxPreconditions.label) {
                RxPreconditions.label = ""
                RxPreconditions.startIndex = -1
                RxPreconditions.endIndex = -1
                RxPreconditions.count = 0
                RxPreconditions.position = -1
                RxPreconditions.offset = 0
                RxPreconditions.label = selection.path
                RxPreconditions.startIndex = position
                RxPreconditions.endIndex = 0
            }
        }

        /**
         * The data must be non-empty, because index 0 is read. Example: a startIndex of 5 with 3
         * directories resets to index 0 with the first path as label.
         */
        fun getSelectedDirectory(data: List<Directory<ImageFile>>): Directory<ImageFile> {
            if (RxPreconditions.startIndex >= data.size) {
                RxPreconditions.label = ""
                RxPreconditions.startIndex = -1
                RxPreconditions.endIndex = -1
                RxPreconditions.count = 0
                RxPreconditions.position = -1
                RxPreconditions.offset = 0
                RxPreconditions.label = data[0].path
                RxPreconditions.startIndex = 0
            }
            // A startIndex of -1 left by an earlier reset becomes 0 here, but the label is left
            // unchanged.
            RxPreconditions.startIndex = max(0, RxPreconditions.startIndex)
            return data[RxPreconditions.startIndex]
        }

        /**
         * The first directory gets the title and an id built from the current time, so its id
         * changes on every load. If the saved label now sits at a different position, the
         * selection is reset to that position.
         */
        private fun fillDirectoryNames(title: String?, data: List<Directory<ImageFile>>) {
            data.forEachIndexed { index, directory ->
                if (index == 0) {
                    directory.name = title
                    directory.id = System.currentTimeMillis().toString()
                }
                if (RxPreconditions.label == directory.path) {
                    val position = data.indexOf(directory)
                    if (position != RxPreconditions.startIndex) {
                        RxPreconditions.label = ""
                        RxPreconditions.startIndex = -1
                        RxPreconditions.endIndex = -1
                        RxPreconditions.count = 0
                        RxPreconditions.position = -1
                        RxPreconditions.offset = 0
                        RxPreconditions.label = directory.path
                        RxPreconditions.startIndex = position
                    }
                }
                if (directory.name.isNullOrEmpty()) {
                    // Example: an unnamed "/storage/DCIM/Camera" is named "Camera".
                    directory.name = directory.path.split("/").last()
                }
            }
            // A saved index that is still out of range after the loop falls back to the first
            // directory.
            if (RxPreconditions.startIndex >= data.size) {
                RxPreconditions.label = ""
                RxPreconditions.startIndex = -1
                RxPreconditions.endIndex = -1
                RxPreconditions.count = 0
                RxPreconditions.position = -1
                RxPreconditions.offset = 0
                RxPreconditions.label = data[0].path
                RxPreconditions.startIndex = 0
            }
        }
    }

    /** The faces found so far by FaceDetectionTask; isFinished is set with the last image. */
    class FaceGalleryData(val files: List<ImageFile> = ArrayList(), val isFinished: Boolean = false)
}
