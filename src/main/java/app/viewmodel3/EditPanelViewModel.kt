package app.viewmodel3

import android.view.View
import androidx.lifecycle.ViewModel
import app.makeup.state.AutoResultEditButtonState
import app.makeup.state.EditorUiState
import midaza.bodyeditor.faceapp.R

class EditPanelViewModel : ViewModel() {
    val uiState = EditorUiState()
    /**
     * Observers receive these posts later on the main thread. If several posts to one field arrive
     * before then, only the last is delivered.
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
        // 1 shl 3 is 8.
        uiState.layerCount.postValue(1 shl 3)
        uiState.menuState.postValue(null)
        uiState.visible.postValue(false)
        uiState.loading.postValue(false)
    }

    fun setFirstVisibility(visibility: Int) {
        uiState.pageIndex.postValue(visibility)
    }

    fun setSecondVisibility(visibility: Int) {
        uiState.pageCount.postValue(visibility)
    }
}
