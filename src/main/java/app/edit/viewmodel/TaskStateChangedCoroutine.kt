/*
 * Forwards the AI task response's mState to the view model's eventFlow through a suspending emit.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

class TaskStateChangedCoroutine(
    val viewModel: EnhanceExportViewModel,
    val response: AITaskResponse
) {
    suspend fun run() {
        viewModel.eventFlow.emit(response.mState)
    }
}
