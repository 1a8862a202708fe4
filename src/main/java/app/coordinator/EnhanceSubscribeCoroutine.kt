/*
 * Suspends while collecting progressFlow into an EnhanceStateCollector for the fragment.
 */
package app.coordinator

suspend fun subscribeEnhanceState(fragment: CoordinatorAiEnhanceFragment) {
    fragment.viewModel.progressFlow.collect(EnhanceStateCollector(fragment))
}
