package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.billing.StateViewModel
import app.data.ResultHolder

class ResourceViewModel : ViewModel() {

    private val repository = StateViewModel.getInstance()
    val presenter = ResultHolder(repository)

    /**
     * The flows are read from the repository once, when this view model is built: the go button
     * (id, visible), the edit button and the container fade.
     */
    val expandData = repository.selectionState
    val editButtonState = repository.filterStateFlow
    val alphaAnimationFlow = repository.maskStateFlow
}
