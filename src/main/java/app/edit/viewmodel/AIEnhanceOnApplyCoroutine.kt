/*
 * Cancels the view model's running enhance task, then launches the texture capture in the view
 * model's coroutine scope.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class AIEnhanceOnApplyCoroutine(
    private val viewModel: AIEnhanceViewModel
) {
    fun invokeSuspend() {
        viewModel.enhanceProcessor.cancelTask()
        viewModel.viewModelScope.launch(
            block = { PerformTextureCaptureContinuation(viewModel).invoke() }
        )
    }
}
