/*
 * Saves a preset's new name and entity at a list index by running UpdatePresetInfoJob.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.viewmodel3.UpdatePresetInfoJob
import com.alnolix.midaza.data.itembean.face.PresetEntity
import kotlinx.coroutines.launch

fun PresetsManageFragment.updatePresetInfo(
    name: String,
    presetEntity: PresetEntity,
    index: Int,
) {
    lifecycleScope.launch {
        val presetsViewModel = presetsViewModel
        // Started in viewModelScope rather than as a child, so the fragment's lifecycleScope being
        // cancelled does not cancel a started job.
        presetsViewModel.viewModelScope.launch {
            UpdatePresetInfoJob(presetEntity, name, presetsViewModel, index).run()
        }
    }
}
