/*
 * Coroutine body that emits the response's mState into the view model's responseFlow. The scope
 * argument is unused.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import kotlinx.coroutines.CoroutineScope

class TaskStateChangedJob(
    private val viewModel: ExpandViewModel,
    private val response: AITaskResponse
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.responseFlow.emit(response.mState)
    }
}
