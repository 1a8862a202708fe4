package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

class TaskStateChangedCoroutine(
    val viewModel: ExportEnhanceViewModel,
    val response: AITaskResponse
) {
    /**
     * emit may suspend, so run must be called from a coroutine.
     */
    suspend fun run() {
        viewModel.taskStateFlow.emit(response.getMState())
    }
}
