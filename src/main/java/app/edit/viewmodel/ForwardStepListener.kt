package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import u7.ProgressListener

/**
 * Mode follows progress: the step while processing, 0 on reset and maxItems on start, with each UI
 * update launched on viewModelScope.
 */
class ForwardStepListener(
    private val viewModel: AiTouchViewModel,
) : ProgressListener {

    override fun onForwardProcessing(step: Int) {
        viewModel.mode = step
        viewModel.viewModelScope.launch(block = ForwardProgressAction(step, viewModel))
    }

    override fun onForwardReset() {
        viewModel.mode = 0
        viewModel.viewModelScope.launch(block = ResetProgressAction(viewModel))
    }

    override fun onForwardStart() {
        viewModel.mode = viewModel.maxItems
        viewModel.viewModelScope.launch(block = ForwardStartAction(viewModel))
    }
}
