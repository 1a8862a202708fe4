/*
 * Collects the owner's enhance result flow with AiProcessResultCollector, suspending until
 * collection ends.
 */
package app.ui.edit

class AiProcessingStateCollector(private val owner: AIEnhanceFragment)  {

    suspend fun collectState() {
        owner.enhanceViewModel.resultFlow.collect(AiProcessResultCollector(owner))
    }
}
