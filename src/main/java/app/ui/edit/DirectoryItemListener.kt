/*
 * Serves two roles. As an Rx Consumer it hands every value to owner, which must then be a
 * function; as a gallery item click listener it requires owner to be GalleryGroupFragment. A click
 * turns the tapped directory into a GalleryUIState posted to the view model, then after 100 ms
 * runs TargetGalleryCoroutine for that position.
 */
package app.ui.edit

import android.view.View
import app.collections.ListUtils2
import app.curve.GalleryCache
import app.image.EventBus
import app.viewmodel3.TargetGalleryCoroutine
import app.viewmodel3.ImageSelectionViewModel
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import io.reactivex.functions.Consumer
import com.chad.library.adapter4.BaseQuickAdapter
/** Forwards consumed values to [owner] and handles directory clicks in the gallery. */
class DirectoryItemListener(private val owner: Any, private val type: Int) : Consumer<Any?>, BaseQuickAdapter.OnItemClickListener<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (type) {
            // Both type branches forward the same way.
            0 -> (owner as (Any?) -> Any?).invoke(value)
            else -> (owner as (Any?) -> Any?).invoke(value)
        }
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val galleryFragment = owner as GalleryGroupFragment
        val directory = ListUtils2.getOrNull(position, adapter.items) as Directory<ImageFile>? ?: return
        val viewModel = galleryFragment.viewModel
        if (!viewModel.isFirstLoad) return
        // Directories without an id get a time-based one
        if (directory.id == null) {
            directory.id = System.currentTimeMillis().toString()
        }
        viewModel.selectedIndex = position
        val id = directory.id
        val name = directory.name
        val selected = viewModel.uiState
        // When directoryList has a value, the clicked directory's own id and name are posted.
        // Otherwise the posted state keeps an earlier directory's id and name, or the first cached
        // directory's if nothing was posted yet, and only the position changes.
        if (viewModel.directoryList.value != null) {
            selected.postValue(ImageSelectionViewModel.GalleryUIState(id, name, position))
        } else {
            // Any exception in this fallback is swallowed, so the delayed task below still runs.
            try {
                if (selected.value == null) {
                    val directories = GalleryCache.directories
                    if (directories != null && directories.isNotEmpty()) {
                        val firstDirectory = ListUtils2.first(directories)
                        viewModel.selectedIndex = position
                        selected.postValue(ImageSelectionViewModel.GalleryUIState(firstDirectory.id, firstDirectory.name, position))
                    }
                } else {
                    val current = selected.value
                    if (current != null) {
                        viewModel.selectedIndex = position
                        selected.postValue(ImageSelectionViewModel.GalleryUIState(current.directoryId, current.directoryName, position))
                    }
                }
            } catch (e: Throwable) {
            }
        }
        EventBus.postDelayed({ TargetGalleryCoroutine(viewModel, position).run() }, 100L)
    }
}
