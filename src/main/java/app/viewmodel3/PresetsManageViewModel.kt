/*
 * Mirrors the face preset repository's flow into LiveData and passes reorder and limit checks on
 * to the repository. Collection starts when the view model is built and runs in viewModelScope
 * until the view model is cleared. Each emission becomes a PresetRetrieveResult, including an
 * empty list, so observers see every state.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePresetRepository
import kotlinx.coroutines.launch

class PresetsManageViewModel : ViewModel() {

    data class PresetRetrieveResult(
        val presetItems: List<PresetEntity>
    )

    val repository = FacePresetRepository.getInstance()

    val presetsLiveData = MutableLiveData<PresetRetrieveResult>()

    init {
        viewModelScope.launch {
            repository.facePresetInfo.collect { presets ->
                if (presets.isEmpty()) {
                    // Assigning value directly works because collection runs in viewModelScope,
                    // whose default dispatcher is the main thread.
                    presetsLiveData.value = PresetRetrieveResult(presetItems = emptyList())
                } else {
                    // Copies each entry into a new PresetEntity built from only id, name and
                    // progressInfo; three presets give three copies in the same order.
                    val loadedList = mutableListOf<PresetEntity>()
                    presets.forEach {
                        loadedList.add(
                            PresetEntity(
                                it.id,
                                it.name,
                                it.progressInfo
                            )
                        )
                    }
                    presetsLiveData.value = PresetRetrieveResult(presetItems = loadedList)
                }
            }
        }
    }

    /** Saves the list order (after a drag) in the view model's scope. */
    fun updatePresetsSequence(presets: List<PresetEntity>) {
        viewModelScope.launch { UpdatePresetsSequenceJob(this@PresetsManageViewModel, presets).run() }
    }

    suspend fun checkPresetLimitReached(): Boolean {
        // Stays false when the repository call fails
        var limitReached = false
        repository.checkPresetLimitReached().onSuccess { limitReached = it }
        return limitReached
    }
}
