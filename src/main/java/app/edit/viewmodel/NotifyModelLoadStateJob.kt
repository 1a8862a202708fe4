package app.edit.viewmodel

/**
 * Publishes the model load state of the body adjust view model.
 */
internal class NotifyModelLoadStateJob(
    private val viewModel: BodyAdjustViewModel,
    private val intensity: Float,
    private val hasLocalData: Boolean,
    private val isProcessComplete: Boolean
) {
    /**
     * Suspends until modelLoadState accepts the state, so it must be called from a coroutine.
     */
    suspend fun run() {
        viewModel.modelLoadState.emit(
            IntensityResultInfo.LoadState(
                intensity,
                hasLocalData,
                isProcessComplete
            )
        )
    }
}
