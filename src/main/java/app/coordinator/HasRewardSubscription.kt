/*
 * Collects the enhance view model's `errorFlow` and logs each non-null Boolean under a
 * "setHasReward" tag; no other state changes.
 */
package app.coordinator

import app.imagefilter.LogUtil
import kotlinx.coroutines.flow.FlowCollector

class HasRewardSubscription(private val fragment: CoordinatorAiEnhanceFragment) {
    suspend fun subscribe() {
        fragment.viewModel.errorFlow.collect(HasRewardCollector(fragment))
    }

    class HasRewardCollector(private val fragment: CoordinatorAiEnhanceFragment) : FlowCollector<Boolean?> {
        override suspend fun emit(value: Boolean?) {
            @Suppress("IF_THEN_TO_ELVIS")
            if (value == null) {
                return
            }
            fragment.viewModel
            LogUtil.logFlag("setHasReward: ", "EnhanceCoordinatorViewModel", value)
        }
    }
}
