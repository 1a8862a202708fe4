package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.edit.BrushProperty
import app.makeup.state.ProgressUiState

class ResultViewModel : ViewModel() {

    val resultHolder: ProgressUiState = ProgressUiState()

    /** Events between the background blur page and its panels. */
    val mEvent = BgBlurPanelEvent()

    /** Whether the blur page is applying its edit (set on apply). */
    class PanelState {
        val isEditing = androidx.lifecycle.MutableLiveData<Boolean>()
    }

    val panelState = PanelState()

    /**
     * A null result is stored as given, so observers of style must handle null.
     */
    fun postResult(result: BrushProperty?) {
        resultHolder.style.value = result
    }
}
