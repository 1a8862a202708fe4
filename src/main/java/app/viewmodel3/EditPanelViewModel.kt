/*
 * Carries the edit panel's state to the remove page: the last tapped label and panel events go out
 * as single-delivery LiveData, and a shared EditorUiState is returned to its starting values by
 * resetUi.
 */
package app.viewmodel3

import android.view.View
import androidx.lifecycle.ViewModel
import app.makeup.state.AutoResultEditButtonState
import app.makeup.state.EditorUiState
import app.makeup.state.SingleLiveEvent
import midaza.bodyeditor.faceapp.R

class EditPanelViewModel : ViewModel() {
    val uiState = EditorUiState()

    /** The panel button last tapped (3 eraser, 7 go); the remove page acts on it. */
    val selectedLabel = SingleLiveEvent<Int>()

    /** Panel events for the remove page (EditEvent.CustomEdit). */
    val events = SingleLiveEvent<EditEvent>()

    fun setSelectedLabel(label: Int) {
        selectedLabel.value = label
    }

    fun addEvent(event: EditEvent) {
        events.value = event
    }
    /**
     * Every value is set through postValue, so the reset can be called from any thread; observers
     * see the values only after the main thread handles them.
     */
    fun resetUi() {
        setFirstVisibility(1)
        uiState.autoResultButtonState.postValue(
            AutoResultEditButtonState(
                visible = false,
                enabled = false,
                showBubble = false
            )
        )
        setSecondVisibility(View.GONE)
        uiState.selectedIndex.postValue(R.mipmap.icon_remove_go)
        uiState.layerCount.postValue(1 shl 3)
        uiState.menuState.postValue(null)
        uiState.visible.postValue(false)
        uiState.loading.postValue(false)
    }

    /**
     * Writes the value into pageIndex; resetUi passes 1 here, while setSecondVisibility writes
     * pageCount and receives View.GONE.
     */
    fun setFirstVisibility(visibility: Int) {
        uiState.pageIndex.postValue(visibility)
    }

    fun setSecondVisibility(visibility: Int) {
        uiState.pageCount.postValue(visibility)
    }
}
