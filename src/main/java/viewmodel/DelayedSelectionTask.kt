package viewmodel

import app.viewmodel3.GalleryViewModel
import app.viewmodel3.RetrieveTargetGalleryDataAction

/**
 * Posted 500 ms after a directory click on the gallery group page: hands the clicked directory to
 * the details page (selectedGallery), once the page switch has started.
 */
class DelayedSelectionTask(val viewModel: GalleryViewModel, val position: Int) : Runnable {
    override fun run() {
        RetrieveTargetGalleryDataAction(viewModel, position).invoke()
    }
}
