/*
 * Suspends while enhanceFlow is collected, handing each state to AIEditEnhanceProcessingCollector.
 */
package app.ui.edit

suspend fun AiEnhanceEditFragment.aiEditEnhanceProcessing() {
    aiEditViewModel.enhanceFlow.collect(
        AIEditEnhanceProcessingCollector(
            this
        )
    )
}
