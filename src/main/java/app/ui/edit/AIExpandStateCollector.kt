/*
 * Reacts to each AI expand processing state. On state 1 it makes sure a processing overlay
 * fragment exists. It then forwards every state to that overlay and clears the host's loading
 * indicator.
 */
package app.ui.edit

import android.os.Bundle
import app.ui.edit.FragmentUtils
import kotlinx.coroutines.flow.FlowCollector
import app.filter3.LogHelper
import app.ui.aiprocessing.AiExpandProcessingFragment

/**
 *AIExpandFragment
 */
class AIExpandStateCollector(private val fragment: AiExpandFragment) : FlowCollector<Int> {
    override suspend fun emit(state: Int) {
        LogHelper.log(state, "state = ", "subscribeAiProcessingState")
        fragment.run {
            if (state == 1) {
                val fragmentExt =
                    FragmentUtils.findFragment(getHostActivity(), AiExpandProcessingFragment::class.java)
                // Only one overlay is ever added. If one is already found, state 1 reuses it and
                // does not reassign its cancelCallback.
                if (fragmentExt == null) {
                    val args = Bundle()
                    (FragmentUtils.addFragment(
                        getHostActivity(),
                        AiExpandProcessingFragment::class.java,
                        args,
                        false
                    ) as? AiExpandProcessingFragment)?.cancelCallback = cancelCallback
                }
                // -1 goes into responseFlow, the same flow that subscribeAiProcessingState feeds
                // into this collector.
                expandViewModel.responseFlow.tryEmit(-1)
            }
            // This lookup runs for every state. When no overlay is found, the state is not shown,
            // but postLoadingState(false) still runs.
            val taskProcessingFragment =
                FragmentUtils.findFragment(getHostActivity(), AiExpandProcessingFragment::class.java)
            (taskProcessingFragment as? AiExpandProcessingFragment)?.updateState(state)
            postLoadingState(false)
        }
    }
}
