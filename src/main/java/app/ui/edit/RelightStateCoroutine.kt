package app.ui.edit

/**
 * 打光AI处理
 */
suspend fun RelightFragment.observeAiProcessingState() = relightViewModel.stateFlow.collect(
    RelightStateCollector(this)
)
