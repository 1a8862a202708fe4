package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that feeds every lipstick list emission into the menu collector.
 */
class MakeupLipstickLoadCoroutine(
    private val viewModel: LipstickViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A shared flow never completes, so this collection never returns.
        viewModel.lipstickRepository.flow.collect(MakeupLipstickListCollector(viewModel))
    }
}
