/*
 * Forwards each non-null enhance task state to the processing screen. Updates are dropped while
 * the owner's rewardPending flag is set. State 1 also opens the owner's process dialog, and every
 * state that gets through is passed to the AiEnhanceProcessingFragment in the host activity, if
 * one exists.
 */
package app.ui.edit

import app.edit.viewmodel.AIEnhanceViewModel
import app.filter3.LogHelper
import logging.Logger2
import app.navigation.FragmentNavigator
import app.ui.aiprocessing.AiEnhanceProcessingFragment
import kotlinx.coroutines.flow.FlowCollector

class AIEditEnhanceProcessingCollector(private val owner: AiEnhanceEditFragment) :
    FlowCollector<AIEnhanceViewModel.TaskState?> {
    override suspend fun emit(value: AIEnhanceViewModel.TaskState?) {
        val s = value ?: return
        val state = s.state
        // This check comes before the log call, so updates during a pending reward are neither
        // logged nor shown.
        if (owner.rewardPending) {
            Logger2.log("AIEditEnhanceFragment", "subscribeAiProcessingState isRewardAdLoading = true, return")
            return
        }
        LogHelper.log(state, "subscribeAiProcessingState state = ", "AIEditEnhanceFragment")
        if (state == 1) {
            owner.showProcessDialog()
        }
        val processingFragment = FragmentNavigator.findFragment(
            owner.getHostActivity(),
            AiEnhanceProcessingFragment::class.java
        ) ?: return
        if (processingFragment is AiEnhanceProcessingFragment) {
            processingFragment.updateStatus(state)
        }
    }
}
