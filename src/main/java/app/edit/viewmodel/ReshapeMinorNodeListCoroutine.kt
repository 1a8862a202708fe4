/*
 * Builds the bottom item node list on the model loader's IO dispatcher, then stores it in the view
 * model's result state.
 */
package app.edit.viewmodel

import app.edit2.bgProtectBottomItemNodeList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ReshapeMinorNodeListCoroutine(
    private val viewModel: ReshapeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = withContext(viewModel.modelLoader.ioDispatcher) { bgProtectBottomItemNodeList() }
        viewModel.resultState.value = list
    }
}
