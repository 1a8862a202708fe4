package app.ui

import com.alnolix.midaza.databinding.FragmentPresetsManageBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import androidx.lifecycle.viewModelScope
import app.viewmodel3.deletePresetInfoCoroutine
import kotlinx.coroutines.launch

class PresetListPoster(
    val presetFragment: MakeupPresetsManageFragment,
    val preset: MakeupPresetEntity,
    i: Int
) : Runnable {
    /**
     * Posting to presetsList delays ApplyPresetRunnable to a later pass of the list's message
     * queue. The constructor's third argument is not kept.
     */
    override fun run() {
        presetFragment.binding!!.presetsList
            .post {
                // Deletes the preset in the view model's scope, so it finishes after the view is gone.
                val viewModel = presetFragment.viewModel
                viewModel.viewModelScope.launch { viewModel.deletePresetInfoCoroutine(preset) }
            }
    }
}
