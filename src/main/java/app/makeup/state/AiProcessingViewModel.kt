/*
 * Exposes a processing state, a detect flag with an integer state, and a payload-free result
 * signal.
 */
package app.makeup.state

/**
 * AI Processing ViewModel
 */
class AiProcessingViewModel : BaseViewModel() {

    data class AiProcessingState(
        val isDetect: Boolean = false,
        val state: Int = 0
    )

    val processingState = SingleLiveEvent<AiProcessingState>()
    val resultSignal = SingleLiveEvent<Unit>()
}
