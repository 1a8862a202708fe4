package app.edit2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MaskScopeHolder(ioDispatcher: CoroutineDispatcher) {
    companion object {
        @Volatile
        var INSTANCE: MaskScopeHolder? = null

        /** The first caller's dispatcher is kept; later ones are ignored. */
        fun getInstance(ioDispatcher: CoroutineDispatcher): MaskScopeHolder =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: MaskScopeHolder(ioDispatcher).also { INSTANCE = it }
            }
    }

    /**
     * Starts as an empty list. Every value assigned here is seen through flow as well.
     */
    val scope: MutableStateFlow<List<Any?>> = MutableStateFlow(emptyList())

    // Read-only view of the mutable state above
    val flow: StateFlow<List<Any?>> = scope.asStateFlow()
}
