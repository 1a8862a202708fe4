/*
 * Forwards an AI task response's state to the hair view model's taskState flow, suspending while
 * it emits.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

class HairTaskStateCoroutine(
    private val viewModel: HairViewModel,
    private val response: AITaskResponse
) {


    suspend operator fun invoke() {
        viewModel.stateFlowHolder.taskState.emit(response.mState)
    }
}
