/*
 * Holds the eye-editing screen's state as LiveData fields that observers read: the selection, the
 * chosen eye material, the edit-button state, a selection action and visibility. reset writes with
 * setValue on the calling thread, while selectItem, clearSelection and updateEditButton use
 * postValue, so their values are delivered later on the main thread.
 */
package app.makeup.state

import androidx.lifecycle.MutableLiveData
import app.viewmodel3.LipstickViewModel
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem

class EyeEditViewModel {
    val selectedIndex: MutableLiveData<Int> = MutableLiveData()
    val selectedEye: MutableLiveData<EyeMaterialItem> = MutableLiveData()
    val editButtonState: MutableLiveData<EditButtonState> = MutableLiveData()
    /**
     * selectItem posts AlphaState(id, true, false) here and clearSelection posts AlphaState(0L,
     * false, true).
     */
    val editAction: MutableLiveData<LipstickViewModel.AlphaState> = MutableLiveData()
    val visibleFlag: MutableLiveData<Boolean> = MutableLiveData()
    /** Asks the eyebrow material list to re-select and scroll to the stored material. */
    val finishedEvent: MutableLiveData<Boolean> = MutableLiveData()
    /** Alpha and scale (centred on 10) the eyelash material list is drawn with. */
    val alphaLive: MutableLiveData<Float> = MutableLiveData()
    val scaleLive: MutableLiveData<Float> = MutableLiveData()

    /**
     * setValue requires the main thread. The index returns to 0 and four fields become null, while
     * finishedEvent, alphaLive and scaleLive keep their values.
     */
    fun reset() {
        selectedIndex.setValue(0)
        editButtonState.setValue(null)
        editAction.setValue(null)
        visibleFlag.setValue(null)
        selectedEye.setValue(null)
    }

    fun selectItem(id: Long) {
        editAction.postValue(LipstickViewModel.AlphaState(id, true, false))
    }

    fun clearSelection() {
        editAction.postValue(LipstickViewModel.AlphaState(0L, false, true))
    }

    /**
     * duplicateVisible is stored as editable, and visible keeps its default of true.
     */
    fun updateEditButton(removeEnabled: Boolean, duplicateVisible: Boolean) {
        editButtonState.postValue(EditButtonState(removeEnabled, editable = duplicateVisible))
    }

    data class EditButtonState(val enable: Boolean, val visible: Boolean = true, val editable: Boolean)
}
