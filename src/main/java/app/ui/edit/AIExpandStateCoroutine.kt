package app.ui.edit

/** 订阅结果 */
suspend fun AIExpandFragment.subscribeAiProcessingState() =
    expandViewModel.responseFlow.collect(AIExpandStateCollector(this))
