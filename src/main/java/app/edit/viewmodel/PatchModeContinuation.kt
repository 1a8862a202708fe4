/*
 * Releases the view model's remove cache on the IO dispatcher, suspending the caller until it
 * finishes.
 */
package app.edit.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PatchModeContinuation(
    private val viewModel: AIRemoveViewModel
) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            viewModel.removeCache.release()
        }
    }
}
