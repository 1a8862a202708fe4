/*
 * A suspend block that feeds the fragment's refine result flow into a new
 * AiProcessingStateHandler.
 */
package app.ui.edit

import kotlinx.coroutines.CoroutineScope

class AiStateCollectorSuspend(val fragment: RefineFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.refineViewModel.resultFlow.collect(AiProcessingStateHandler(fragment))
    }
}
