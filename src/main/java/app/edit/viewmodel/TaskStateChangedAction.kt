/*
 * Emits the AI task response's state through the view model's result channel, suspending until the
 * emit call returns.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

class TaskStateChangedAction(
    private val viewModel: AICartoonViewModel,
    private val response: AITaskResponse
) {
    suspend fun execute() {
        viewModel._aigcResultChannel.emit(response.mState)
    }
}
