/*
 * Exposes the shared SessionState instance's flows under different names, plus a SourceHolder
 * built on it; each flow reference is taken once, when the view model is constructed.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.billing.SessionState
import app.data.SourceHolder

class ResourceListViewModel : ViewModel() {

    val repository = SessionState.getInstance()
    val presenter = SourceHolder(repository)

    val jobsFlow = repository.statusFlow
    val downloadFlow = repository.timestampFlow
    val progressFlow = repository.resultFlow
    val errorFlow = repository.flagFlow
    val resultFlow = repository.enabledFlow

    /** refreshEvent.refresh() re-stamps the repository after the pro state changed. */
    val refreshEvent = repository
}
