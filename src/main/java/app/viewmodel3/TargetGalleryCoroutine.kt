/*
 * Posts the details of the folder at a given position, taking the folder list from directoryList
 * or, when that has no value, from GalleryCache.
 */
package app.viewmodel3

import app.curve.GalleryCache

internal class TargetGalleryCoroutine(
    val viewModel: ImageSelectionViewModel,
    val position: Int
) {
    fun run() {
        viewModel.apply {
            val directorys = directoryList.value?.galleryDirectories ?: GalleryCache.directories
            if (directorys.isNullOrEmpty()) return
            // An empty list or an out-of-range position posts nothing.
            if (position >= 0 && position < directorys.size)
                selectedDetails.postValue(ImageSelectionViewModel.GalleryDetailsWrapper(directorys[position]))
        }
    }
}
