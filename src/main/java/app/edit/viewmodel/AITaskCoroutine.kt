package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

/**
 * Progress steps of the export enhance task: only the task state reaches the view model's flow.
 */
object AITaskCoroutine {
    suspend fun taskStateChangedCoroutine(viewModel: EnhanceExportViewModel, response: AITaskResponse) {
        viewModel.eventFlow.emit(response.mState)
    }
}
