/*
 * Decides, when run, whether the save screen should start saving an image or only show the
 * thumbnail. It reads the SaveUIState stored under "SaveState" in the view model's
 * SavedStateHandle and falls back to IDLE with an empty message when none is stored.
 */
package app.ui

import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import androidx.lifecycle.viewModelScope
import app.background.ColorCacheHolder
import app.image.ImageUtils
import com.alnolix.midaza.viewmodels.ImageSaveViewModel
import com.alnolix.midaza.viewmodels.SaveImageCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageSaveInitTask(
    private val fragment: ImageSaveFragment
) : Runnable {
    override fun run() {
        val saveStatus = if (
            fragment.imageSaveViewModel.savedStateHandle.contains("SaveState")
        ) {
            // contains is also true when the key holds null, and in that case !! throws.
            fragment.imageSaveViewModel.savedStateHandle.get<ImageSaveViewModel.SaveUIState>("SaveState")!!
        } else {
            ImageSaveViewModel.SaveUIState(ImageSaveViewModel.SaveStatus.IDLE, "")
        }
        // Saving starts only from IDLE. Any other stored status skips the save and shows the
        // thumbnail.
        if (saveStatus.status == ImageSaveViewModel.SaveStatus.IDLE) {
            val srcBitmap = ColorCacheHolder.getInstance().cachedBitmap
            if (ImageUtils.isValid(srcBitmap)) {
                fragment.retryCount = srcBitmap!!.width
                fragment.retryLimit = srcBitmap.height
                val viewModel = fragment.imageSaveViewModel
                val activity = fragment.getHostActivity()
                // The save runs in viewModelScope on the main dispatcher, so it belongs to the
                // view model rather than to the fragment's view.
                viewModel.viewModelScope.launch(
                    Dispatchers.Main,
                    block = { SaveImageCoroutine(viewModel, activity, srcBitmap).saveImage() }
                )
            }
            else {
                fragment.isNotchScreen = true
            }
        } else {
            fragment.isNotchScreen = true
            val imageView = fragment.binding.ivThumbnai
            // A duration of 0 moves the thumbnail to its target without any visible animation.
            fragment.animateToThumbnail(imageView, fragment.binding.target, 0L)
        }
    }
}
