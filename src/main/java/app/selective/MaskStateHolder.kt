package app.selective

/**
 * Holds the current state of the selective-area mask preparation.
 */
object MaskStateHolder {
    sealed interface MaskState {
        data object Suspended : MaskState

        data object PreparingMasks : MaskState

        data class Ready(
            val imagePath: String?,
        ) : MaskState
    }

    /**
     * Volatile so writes from any thread are visible to all readers. Starts as Ready(null).
     */
    @Volatile
    var current: MaskState = MaskState.Ready(null)
}
