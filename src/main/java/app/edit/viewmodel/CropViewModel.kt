package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Crop page helpers over the ratio list's TaskViewModel. */
object CropViewModel {
    /** Loads the crop ratio list again (after a crop reset). */
    fun refreshItems(viewModel: TaskViewModel) {
        viewModel.viewModelScope.launch { LoadCropRatioListTask(viewModel).run() }
    }
}
