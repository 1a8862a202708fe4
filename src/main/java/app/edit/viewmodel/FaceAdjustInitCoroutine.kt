/*
 * Rebuilds the face-adjust preset list whenever the repository's preset info or its retrieve
 * request emits, combining the two flows and collecting them in the view model's scope. For each
 * preset it makes a manage item, flags it as needing an update when the page-info repository
 * reports changed values for the current key points, and records the selected preset's index. The
 * list, or an empty list with position -1, is posted to presetUiState from the IO dispatcher.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.billing2.SubscriptionManager
import app.collage.FacePresetsManageItem
import app.keypoint.KeyPointGroups
import app.itemtype.EditMode
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.face.PresetSyncState
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.withContext

class FaceAdjustInitCoroutine(val viewModel: FaceAdjustViewModel) {

    operator fun invoke() {

        // The retrieve request's value is ignored, so its emissions only trigger a rebuild with
        // the latest presets.
        combine(viewModel.presetRepository.facePresetInfo,
                viewModel.presetRepository.retrieveRequest
            ) { presets, _ ->
                withContext(Dispatchers.IO) {
                    // Stays -1 when no preset is selected; if several are selected, the last match
                    // overwrites the earlier ones.
                    var currentPosition = -1
                    if (!presets.isNullOrEmpty()) {
                        val allPreset = ArrayList<FacePresetsManageItem>()
                        //判断当前处于正/侧脸状态, 进行数据重组
                        var faceKeyPoints: List<Float> = emptyList()
                        // For a side face, presets are checked against key point group 3904; for
                        // any other face the check gets an empty list.
                        if (viewModel.repository.isSideFace(viewModel.repository.nowFaceID())) {
                            faceKeyPoints = KeyPointGroups.getItems(3904)
                        }
                        presets.forEach { item ->
                            FacePageInfoRepository.getInstance().checkPresetSelected(item.id).also { isSelect ->
                                val mState = when {
                                    FacePageInfoRepository.getInstance().checkPresetValueNeedUpdate(item.id, faceKeyPoints) -> {
                                        PresetSyncState.PRESET_NEED_UPDATE
                                    }
                                    else -> {
                                        PresetSyncState.PRESET_NORMAL
                                    }
                                }
                                allPreset.add(
                                    FacePresetsManageItem(
                                        3701, -1, item.name, -1, EditMode.Preset,
                                        item.id, item.progressInfo, mState
                                    )
                                )
                                if (isSelect) {
                                    // indexOf returns the first equal element, so a duplicate
                                    // preset reports the earlier position.
                                    currentPosition = presets.indexOf(item)
                                }
                            }
                        }

                        if (allPreset.isNotEmpty()) {
                            // The navigation item is appended after all presets, so
                            // currentPosition still points at a preset entry.
                            if (SubscriptionManager.getInstance(AppApplication.appContext).isPro()) {
                                allPreset.add(FacePresetsManageItem(state = EditMode.Navigation, mState = PresetSyncState.PRESET_UNKNOWN
                                ))
                            }
                        }
                        viewModel.presetUiState.postValue(FaceAdjustViewModel.PresetListState(allPreset, currentPosition))
                    } else {
                        viewModel.presetUiState.postValue(FaceAdjustViewModel.PresetListState(listOf(), -1))
                    }

                }
            }.launchIn(viewModel.viewModelScope)
    }
}
