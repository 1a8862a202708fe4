/*
 * When the processor is stopped and no task runs, the response waits in pendingResult; otherwise
 * it is applied at once.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

class RefineTaskSuccessCoroutine(
    private val viewModel: RefineViewModel,
    private val response: AITaskResponse,
) {
    suspend operator fun invoke() {
        if (viewModel.taskProcessor.isStopped && !viewModel.isTaskRunning()) {
            viewModel.pendingResult = RefineViewModel.TaskResult(response)
        } else {
            viewModel.applyRefineResult(response)
        }
    }
}
