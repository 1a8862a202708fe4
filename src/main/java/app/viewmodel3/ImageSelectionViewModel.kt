/*
 * Loads the device's image folders through a shared loader and exposes them as LiveData: the
 * folder list, the selected folder's details, and a UI state with the folder's id, name and
 * position. onLoadResult names the folders, keeps the stored RxPreconditions selection in range,
 * caches the list in GalleryCache and posts all three values from an IO coroutine. The chosen
 * folder comes from selectedIndex, which getSelectedDirectory keeps in range.
 */
package app.viewmodel3

import app.billing.LoaderHelper
import app.curve.GalleryCache
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import app.state.RxPreconditions
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import java.lang.ref.WeakReference
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max

class ImageSelectionViewModel
    : ViewModel(), LoaderHelper.ResultCallback {
    // Position of the chosen folder in the loaded list; getSelectedDirectory resets it to 0 when
    // the list has shrunk past it.
    var selectedIndex = 0

    val galleryLoader = LoaderHelper.getInstance()

    val uiState = MutableLiveData<GalleryUIState>()
    val directoryList = MediatorLiveData<GalleryDirectoryWrapper>()
    val selectedDetails = MediatorLiveData<GalleryDetailsWrapper>()

    var isFirstLoad: Boolean = true
    var spanCount: Int = 4

    /** Adapter positions the photo grid has shown fully; the grid moves only its start. */
    var photoRange: IntRange = 0..0

    /** Starts (or restarts) the media loader; its directories come back through onLoadResult. */
    fun scanMediaFoldersForGallery(activity: AppCompatActivity, loaderManager: LoaderManager) {
        galleryLoader.contextRef = WeakReference(activity)
        galleryLoader.callbacks = this
        galleryLoader.initOrRestartLoader(activity, loaderManager)
    }

    // With five folders and selectedIndex 7, the index resets to 0 and the first folder is
    // returned; an empty list makes the lookup throw.
    fun getSelectedDirectory(directorys: List<Directory<ImageFile>>): Directory<ImageFile> {
        if (selectedIndex >= directorys.size) selectedIndex = 0
        return directorys[max(0, selectedIndex)]
    }

    override fun onLoadResult(allTitle: String?, directories: MutableList<Directory<ImageFile>>) {
        // The work runs on an IO thread, so results go out through postValue; an empty list posts
        // nothing, and any exception is swallowed.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                directories.apply {
                    if (this.size > 0) {
                        prepareDirectories(allTitle, this)
                        if (isNotEmpty())
                            GalleryCache.directories = this
                        getSelectedDirectory(this).also {
                            selectedDetails.postValue(GalleryDetailsWrapper(it))
                            directoryList.postValue(GalleryDirectoryWrapper(this))
                            uiState.postValue(GalleryUIState(it.id, it.name, selectedIndex))
                        }
                    }
                }
            } catch (e: Throwable) {
                // Failures while preparing the gallery are ignored.
            }
        }
    }

    data class GalleryDirectoryWrapper(val galleryDirectories: List<Directory<ImageFile>>)

    data class GalleryDetailsWrapper(val galleryDetails: Directory<ImageFile>)

    data class GalleryUIState(
        val directoryId: String,
        val directoryName: String,
        val position: Int
    )

    private companion object {
        /**
         * The first entry becomes the all-images entry, titled allTitle and given a time-based id,
         * so its id changes with each load.
         */
        fun prepareDirectories(allTitle: String?, directories: List<Directory<ImageFile>>) {
            directories.apply {
                forEachIndexed { index, it ->
                    if (index == 0) {
                        it.name = allTitle
                        it.id = System.currentTimeMillis().toString()
                    }
                    // When the stored label matches this folder's path but startIndex points
                    // elsewhere, the other stored fields are reset and the selection moves to this
                    // folder's index.
                    if (RxPreconditions.label == it.path) {
                        val index = indexOf(it)
                        if (index != RxPreconditions.startIndex) {
                            // Clear the stored selection, then point it at this directory.
                            RxPreconditions.label = ""
                            RxPreconditions.startIndex = -1
                            RxPreconditions.endIndex = -1
                            RxPreconditions.count = 0
                            RxPreconditions.position = -1
                            RxPreconditions.offset = 0
                            RxPreconditions.label = it.path
                            RxPreconditions.startIndex = index
                        }
                    }
                    // A folder with no name takes the last segment of its path, so
                    // /sdcard/DCIM/Camera becomes Camera.
                    if (it.name.isNullOrEmpty()) {
                        val pathSegments = it.path.split(Regex("/")).toTypedArray()
                        it.name = pathSegments[pathSegments.size - 1]
                    }
                }
                // A stored index past the end, such as 6 with four folders, falls back to the
                // first folder.
                if (RxPreconditions.startIndex >= size) {
                    RxPreconditions.label = ""
                    RxPreconditions.startIndex = -1
                    RxPreconditions.endIndex = -1
                    RxPreconditions.count = 0
                    RxPreconditions.position = -1
                    RxPreconditions.offset = 0
                    RxPreconditions.label = this[0].path
                    RxPreconditions.startIndex = 0
                }
            }
        }
    }
}
