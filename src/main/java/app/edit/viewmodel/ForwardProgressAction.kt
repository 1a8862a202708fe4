/*
 * Emits one forward-processing step on selectionState as a progress fraction, with processing set
 * and the view model's addToHistory flag. The fraction is step divided by maxItems: step 3 of 12
 * gives 0.25, and a maxItems of 0 gives Infinity or NaN.
 */
package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope

class ForwardProgressAction(
    private val step: Int,
    private val viewModel: AiTouchViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val forwardSteps = viewModel.maxItems
        val progress = step.toFloat()
        logging.Logger2.d("AITouchFragment", "$step onForwardProcessing forwardExecuteProvider step $forwardSteps  forwardSteps   progress ${progress / forwardSteps}")
        logging.Logger2.d(
            "AITouchViewModel",
            "onForwardProcessing: processing : true",
        )
        viewModel.selectionState.emit(AiTouchViewModel.IntensityParams(
            progress / forwardSteps,
            true,
            viewModel.addToHistory,
        ))
    }
}
