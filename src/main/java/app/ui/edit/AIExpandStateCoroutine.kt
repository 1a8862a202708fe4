/*
 * Routes each expandViewModel.responseFlow value to an AIExpandStateCollector for this fragment.
 */
package app.ui.edit

/** 订阅结果 */
suspend fun AiExpandFragment.subscribeAiProcessingState() {
    expandViewModel.responseFlow.collect(AIExpandStateCollector(this))
}
