package app.billing

import app.makeup.state.EditButtonState
import app.makeup.state.GoRetryButtonState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class StateViewModel : ToolStateHolder() {

    companion object {
        @Volatile
        private var instance: StateViewModel? = null
        /**
         * Double-checked locking: one shared instance per process.
         */
        fun getInstance(): StateViewModel = instance ?: synchronized(this) {
            instance ?: StateViewModel().also { instance = it }
        }
    }

    private val _selectionState = MutableStateFlow<GoRetryButtonState?>(null)
    val selectionState = _selectionState.asStateFlow()

    private val _visibilityState = MutableStateFlow<Any?>(null)
    val visibilityState = _visibilityState.asStateFlow()

    /**
     * Resets the base states first, then nulls both flows so collectors see a cleared state.
     */
    override fun clearStates() {
        super.clearStates()
        _selectionState.value = null
        _visibilityState.value = null
    }

    /**
     * Replaces the value outright, so collectors see only the latest state.
     */
    /** Sets the undo/redo button state that filterStateFlow publishes. */
    fun setFilterState(state: EditButtonState?) {
        filterState.value = state
    }

    fun emitBrushState(brushState: Int, statusState: Boolean) {
        _selectionState.value = GoRetryButtonState(brushState, statusState)
    }

    /** The go/retry button was clicked: publishes the click time on visibilityState for the page to start the task. */
    fun emitRetryClick() {
        _visibilityState.value = System.currentTimeMillis()
    }
}
