/*
 * Suspend lambda that forwards the AI task response's state into the view model's resultFlow,
 * suspending while the emit waits.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import kotlinx.coroutines.CoroutineScope

class RefineTaskStateCoroutine(val viewModel: RefineViewModel, val response: AITaskResponse) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.resultFlow.emit(response.mState)
    }
}
