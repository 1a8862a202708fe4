/*
 * Collects the integer states of the expand view model's responseFlow for an AIEditExpandFragment
 * and keeps an AI processing screen in step with them. On state 1 it opens
 * AiExpandProcessingFragment through FragmentNavigator if none is found and gives the new screen
 * the host's cancelListener. It then writes -1 back into the same flow. Every value, 1 included,
 * is then passed to whatever processing fragment is found, and the host's loading indicator is
 * switched off. subscribe returns only when collection of responseFlow ends.
 */
package app.ui.edit

import android.os.Bundle
import app.filter3.LogHelper
import app.ui.aiprocessing.AiExpandProcessingFragment
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.FragmentNavigator

object AiStateSubscription {

    suspend fun subscribe(fragment: AIEditExpandFragment) {
        fragment.expandViewModel.responseFlow.collect(
            object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    val state = value
                    LogHelper.log(state, "state = ", "subscribeAiProcessingState")
                    if (state == 1) {
                        if (FragmentNavigator.findFragment(
                                fragment.hostActivity,
                                AiExpandProcessingFragment::class.java
                            ) == null
                        ) {
                            val args = Bundle()
                            val aiProcessingFragment =
                                FragmentNavigator.createFragment(
                                    fragment.hostActivity,
                                    AiExpandProcessingFragment::class.java,
                                    args,
                                    false
                                )
                            // The result of createFragment is checked by type, so a result of any
                            // other type gets no cancel callback.
                            if (aiProcessingFragment is AiExpandProcessingFragment) {
                                // Only a newly created screen gets the callback; a screen that
                                // already existed keeps the callback it had.
                                aiProcessingFragment.cancelCallback = fragment.cancelListener
                            }
                        }
                        // Runs on every state 1, even when the screen already existed.
                        // The replayed state becomes -1, so a new collector does not reopen the screen.
                        fragment.expandViewModel.responseFlow.tryEmit(-1)
                    }
                    // The lookup is repeated after the state-1 branch, so a screen created just
                    // above also receives this state.
                    val aiProcessingFragment =
                        FragmentNavigator.findFragment(
                            fragment.hostActivity,
                            AiExpandProcessingFragment::class.java
                        )
                    if (aiProcessingFragment is AiExpandProcessingFragment) {
                        aiProcessingFragment.updateState(state)
                    }
                    // Loading is switched off for every state, including the -1 written back
                    // above.
                    fragment.setLoadingOnUi(false)
                }
            }
        )
    }
}
