/*
 * Collects the fragment's AI-touch detailState flow into a new FaceStateCollector, suspending
 * while collection runs; the scope argument is unused.
 */
package app.ui.edit

import kotlinx.coroutines.CoroutineScope

class AITouchSubscribeCoroutine(
    private val fragment: AiTouchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stateFlow = fragment.aiTouchViewModel.detailState
        val collector = FaceStateCollector(fragment)
        stateFlow.collect(collector)
    }
}
