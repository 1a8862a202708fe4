package app.makeup.state

import androidx.lifecycle.e0_2
import app.viewmodel3.LipstickViewModel
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem

class EyeEditViewModel {
    val selectedIndex: e0_2<Int> = e0_2()
    val selectedEye: e0_2<EyeMaterialItem> = e0_2()
    val editButtonState: e0_2<EditButtonState> = e0_2()
    val editAction: e0_2<LipstickViewModel.AlphaState> = e0_2()
    val visibleFlag: e0_2<Boolean> = e0_2()

    /**
     * The index goes back to 0 rather than null; every other field is cleared to null.
     */
    fun reset() {
        selectedIndex.i(0)
        editButtonState.i(null)
        editAction.i(null)
        visibleFlag.i(null)
        selectedEye.i(null)
    }

    fun selectItem(id: Long) {
        editAction.j(LipstickViewModel.AlphaState(id, true, false))
    }

    fun clearSelection() {
        editAction.j(LipstickViewModel.AlphaState(0L, false, true))
    }

    /**
     * duplicateVisible is passed as editable, and visible keeps its default of true.
     */
    fun updateEditButton(removeEnabled: Boolean, duplicateVisible: Boolean) {
        editButtonState.j(EditButtonState(removeEnabled, editable = duplicateVisible))
    }

    data class EditButtonState(val enable: Boolean, val visible: Boolean = true, val editable: Boolean)
}
