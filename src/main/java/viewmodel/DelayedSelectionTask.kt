package viewmodel

import app.viewmodel3.GalleryViewModel

/**
 * Posted 500 ms after a directory click on the gallery group page: hands the clicked directory to
 * the details page (selectedGallery), once the page switch has started.
 */
class DelayedSelectionTask(val viewModel: GalleryViewModel, val position: Int) : Runnable {
    override fun run() {
        val list = viewModel.directories.value?.galleryDirectories ?: return
        val directory = list.getOrNull(position) ?: return
        viewModel.selectedGallery.value = GalleryViewModel.GalleryDetailsWrapper(directory)
    }
}
