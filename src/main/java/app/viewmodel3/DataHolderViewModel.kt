package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.makeup.state.EyeEditViewModel

class DataHolderViewModel : ViewModel() {

    /**
     * Built with this view model and kept until the view model is cleared.
     */
    val dataHolder = EyeEditViewModel()
}
