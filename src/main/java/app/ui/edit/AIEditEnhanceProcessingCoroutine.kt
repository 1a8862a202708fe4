package app.ui.edit

/**
 * Suspends while captureStateFlow emits; each value goes to AIEditEnhanceProcessingCollector.
 */
suspend fun AIEditEnhanceFragment.aiEditEnhanceProcessing() {
    getAiEditViewModel().captureStateFlow.collect(
        AIEditEnhanceProcessingCollector(
            this
        )
    )
}
