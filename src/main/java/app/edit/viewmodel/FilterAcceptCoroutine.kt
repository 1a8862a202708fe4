/*
 * Runs the filter-accept step on the IO dispatcher: a blocking 100 ms pause, then an EventLogger
 * refresh on the shared EventBus instance, with the view model itself left untouched.
 */
package app.edit.viewmodel

import app.editor.EventLogger
import app.events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilterAcceptCoroutine(private val viewModel: EditImageViewModel) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) { FilterAcceptAction(viewModel).invoke() }

    class FilterAcceptAction(private val viewModel: EditImageViewModel) {
        suspend operator fun invoke() {
            Thread.sleep(100)

            EventLogger.refresh(true, EventBus.getInstance())
        }
    }
}
