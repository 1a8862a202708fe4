/*
 * Suspending block that collects the AI enhance view model's seekbar flow for as long as its
 * coroutine runs, and skips null values. Each value goes to updateIntensity with its id,
 * intensity, history flag and user flag.
 */
package app.ui.edit

import app.makeup.state.SeekbarControlInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SubscribeCoordinatorUi(
    private val owner: AIEnhanceFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.getEnhanceViewModel().seekbarControlFlow.collect(
            object : FlowCollector<SeekbarControlInfo?> {
                override suspend fun emit(value: SeekbarControlInfo?) {
                    val state = value ?: return
                    val target = state.fromUser
                    val model = state.addToHistory
                    owner.getEnhanceViewModel().updateIntensity(
                        state.id,
                        state.intensity,
                        model,
                        target
                    )
                    // Only a change that comes from the user and is added to history refreshes the
                    // adapter's indicators and reapplies the selected item.
                    if (target && model) {
                        owner.adapter?.refreshIndicators()
                        owner.adapter?.getSelectedItem()?.let {
                            AIEnhanceFragment.updateAfterSelection(owner, it)
                        }
                    }
                }
            }
        )
    }
}
