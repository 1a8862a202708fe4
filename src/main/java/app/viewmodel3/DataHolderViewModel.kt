package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.makeup.state.EyeEditViewModel

class DataHolderViewModel : ViewModel() {

    /**
     * Built with this view model and kept until the view model is cleared.
     */
    val dataHolder = EyeEditViewModel()

    /** The eye page's bottom panel: shown through visibleFlag, hidden through an animate-out alpha state. */
    val panelController: PanelController get() = PanelController(dataHolder)

    class PanelController(private val holder: EyeEditViewModel) {
        fun show() {
            holder.visibleFlag.postValue(true)
        }

        fun hide(delay: Long) {
            holder.editAction.postValue(LipstickViewModel.AlphaState(delay, false, true))
        }
    }
}
