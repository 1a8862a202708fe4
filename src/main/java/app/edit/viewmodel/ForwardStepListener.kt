/*
 * Relays ProgressListener callbacks to AiTouchViewModel. Each callback sets mode synchronously
 * (maxItems on start, the step on progress, 0 on reset) and then launches the matching coroutine.
 * onFinish and onForwardReset launch the same finish coroutine, but only reset sets mode to 0.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.progress.ProgressListener

class ForwardStepListener(
    private val viewModel: AiTouchViewModel,
) : ProgressListener {

    override fun onProgress(step: Int) {
        viewModel.mode = step
        viewModel.viewModelScope.launch(block = ForwardProgressAction(step, viewModel))
    }

    fun onForwardReset() {
        viewModel.mode = 0
        viewModel.viewModelScope.launch { ForwardFinishCoroutine(viewModel).onForwardFinish() }
    }

    override fun onStart() {
        viewModel.mode = viewModel.maxItems
        viewModel.viewModelScope.launch { forwardStartCoroutine(viewModel) }
    }

    override fun onFinish() {
        viewModel.viewModelScope.launch { ForwardFinishCoroutine(viewModel).onForwardFinish() }
    }
}
