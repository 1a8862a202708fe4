package app.ui

import androidx.lifecycle.viewModelScope
import app.viewmodel3.deletePresetInfo
import com.alnolix.midaza.data.itembean.face.PresetEntity
import kotlinx.coroutines.launch

/**
 * Runnable that launches the preset coroutine in the presets view model's scope.
 */
class PresetApplyRunnable(
    private val fragment: PresetsManageFragment,
    private val preset: PresetEntity,
    private val position: Int
) : Runnable {

    override fun run() {
        val viewModel = fragment.getPresetsViewModel()
        // Runs in the view model's scope, so the coroutine continues after the fragment view is
        // gone until the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.deletePresetInfo(position, preset) }
    }
}
