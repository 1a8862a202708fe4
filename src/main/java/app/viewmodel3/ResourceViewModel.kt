package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.billing.StateViewModel
import app.data.ResultHolder

class ResourceViewModel : ViewModel() {

    private val repository = StateViewModel.getInstance()
    val presenter = ResultHolder(repository)

    /**
     * The flows are read from the repository once, when this view model is built.
     */
    val jobsFlow = repository.selection
    val downloadFlow = repository.downloadFlow
    val progressFlow = repository.progressFlow
}
