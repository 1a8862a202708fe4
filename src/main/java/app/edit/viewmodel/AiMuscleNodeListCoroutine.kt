/*
 * Loads the body muscle adjust list on the task runner's IO dispatcher, then stores it in the view
 * model's result LiveData once back in the calling context.
 */
package app.edit.viewmodel

import app.edit2.BodyMuscleAdjustListTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class AiMuscleNodeListCoroutine(
    private val viewModel: AIMuscleViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = withContext(viewModel.taskRunner.ioDispatcher, BodyMuscleAdjustListTask(2, null))
        viewModel.resultLiveData.value = list
    }
}
