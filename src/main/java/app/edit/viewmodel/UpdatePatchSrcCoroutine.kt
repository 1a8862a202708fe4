/*
 * Loads the view model's remove-cache mask on the IO dispatcher and suspends the caller until
 * loading ends. The inner class only wraps that one call.
 */
package app.edit.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePatchSrcCoroutine(private val viewModel: AIRemoveViewModel) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            UpdatePatchSrcInnerCoroutine(viewModel).invokeSuspend()
        }
    }

    private class UpdatePatchSrcInnerCoroutine(private val viewModel: AIRemoveViewModel) {
        suspend fun invokeSuspend() {
            viewModel.removeCache.loadMask()
        }
    }
}
