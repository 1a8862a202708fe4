/*
 * Bridges the enhance view model's state flow to the fragment. While invoke runs, its collector
 * turns qualifying values into enhance requests.
 */
package app.ui.edit

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集状态流：收到非空值且尚无结果时请求一次增强。
 */
class CoordinatorUiJob(private val fragment: AIEnhanceFragment) {

    internal class CoordinatorUiCollector(
        private val fragment: AIEnhanceFragment
    ) : FlowCollector<Long?> {
        override suspend fun emit(value: Long?) {
            if (value == null) return
            if (fragment.enhanceViewModel.taskFlow.value != null) return
            fragment.requestEnhance(true)
        }
    }

    /**
     * collect suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        fragment.enhanceViewModel.stateFlow.collect(CoordinatorUiCollector(fragment))
    }
}
