package app.ui.edit

import androidx.lifecycle.viewModelScope
import functions.ValueConsumer
import gallery.MyImagesAdapter
import kotlinx.coroutines.launch
import result.ResultReceiver

class ResultListener(private val target: Any) : ValueConsumer, ResultReceiver {
    override fun onResult(result: Any?) {
        val fragment = target as GalleryFragment
        // Result maps permission names to grant flags. The list reloads whatever was granted.
        val items = result as Map<*, *>
        items.entries.forEach { (key, value) ->
            key as String
            val isGranted = value as Boolean
        }
        // skipResume is set first, so the next resume does not refresh again.
        fragment.skipResume = true
        fragment.refreshPhotoList()
        val viewModel = fragment.getViewModel()
        val activity = fragment.getHostActivity()
        val filterItem = MyImagesAdapter.getFilterItem(fragment)
        viewModel.viewModelScope.launch { viewModel.loadImages(activity, filterItem) }
    }

    /**
     * target must be a function of one argument, or this throws.
     */
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
