/*
 * Turns each emitted list of makeup presets into list states and publishes them to the view model.
 * The load job collects the repository flow, and onEach hands every list to the apply job, which
 * does all the work. The apply job builds one state per entry and appends the view model's shared
 * state holder. It then finds the entry whose preset id equals the id stored for the current face
 * and emits a Success state. After that it clears userFromAd.
 */
package app.edit.viewmodel

import android.text.TextUtils
import app.collage.MakeupPresetState
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import kotlinx.coroutines.flow.onEach

/**
 * 收集化妆预设信息并更新列表状态
 */
class MakeupPresetLoadJob(private val viewModel: MakeupViewModel, private val resource: MakeupParseResource, private val checkUnlock: Boolean) {

    suspend fun run() {
        viewModel.presetRepository.makeupPresetInfo
            .onEach { MakeupPresetApplyJob(resource, viewModel, checkUnlock).apply(it) }
            .collect(MakeupPresetCollector)
    }

    /**
     * Discards every value; collect only drives the flow so that onEach runs.
     */
    object MakeupPresetCollector : kotlinx.coroutines.flow.FlowCollector<List<MakeupPresetEntity?>> {
        override suspend fun emit(value: List<MakeupPresetEntity?>) {}
    }

    class MakeupPresetApplyJob(private val resource: MakeupParseResource, private val viewModel: MakeupViewModel, private val checkUnlock: Boolean) {
        suspend fun apply(data: List<MakeupPresetEntity?>) {
            val filterState = viewModel.stateHolder
            var arrayList: MutableList<MakeupPresetState> = ArrayList(data.size)
            for (makeupPresetEntity in data) {
                val state = MakeupPresetState(makeupPresetEntity)
                // Null entries still get a state, just without unlock information.
                if (makeupPresetEntity != null) {
                    for ((key, value) in makeupPresetEntity.calculateUnlockTypeInfo(resource, checkUnlock)) {
                        state.getStateMap()[key] = value
                    }
                }
                arrayList.add(state)
            }
            // The holder is appended only when at least one preset exists, so an empty input emits
            // an empty list.
            if (arrayList.isNotEmpty()) {
                arrayList = arrayList.toMutableList()
                arrayList.add(filterState)
            }
            val index2 = viewModel.uiState.faceId
            var idFace = viewModel.faceRepository.get(index2)
            // Stays -1 when the stored id is empty or no entry matches. The appended holder is
            // compared by its preset id like the rest.
            var i = -1
            if (!TextUtils.isEmpty(idFace)) {
                var index = 0
                for (percentMakeupState in arrayList) {
                    if ((percentMakeupState.preset?.id ?: "") == idFace) {
                        i = index
                        break
                    }
                    index = index + 1
                }
            }
            viewModel.stateFlow.emit(MakeupViewModel.MakeupState.Success(ArrayList(arrayList), i, viewModel.userFromAd))
            // The flag has already been sent in this Success state, so only the first emission
            // after it was set carries true.
            if (!viewModel.userFromAd) return
            viewModel.userFromAd = false
        }
    }
}
