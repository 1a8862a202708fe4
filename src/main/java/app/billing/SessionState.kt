/*
 * Adds six nullable session-level StateFlows to ToolStateHolder, each exposed read-only, and
 * shares one instance through getInstance. Writes go through compareAndSet loops that reread and
 * retry until the swap succeeds; the written value never depends on the previous one. clearStates
 * clears the parent's state and then nulls every flow here, while resetResult nulls only the
 * result. setTimestamp encodes its flag in the sign of the current time.
 */
package app.billing

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.menu.BaseMenuItem

class SessionState: ToolStateHolder() {

    val statusState: MutableStateFlow<BaseMenuItem?>
    val statusFlow: StateFlow<BaseMenuItem?>
    val timeState: MutableStateFlow<Long?>
    val timeFlow: StateFlow<Long?>
    val timestampState: MutableStateFlow<Long?>
    val timestampFlow: StateFlow<Long?>
    /**
     * Holds a Result pairing success with a time. It is null until set and after resetResult or
     * clearStates.
     */
    val resultState: MutableStateFlow<Result?>
    val resultFlow: StateFlow<Result?>
    val flagState: MutableStateFlow<Boolean?>
    val flagFlow: StateFlow<Boolean?>
    val enabledState: MutableStateFlow<Boolean?>
    val enabledFlow: StateFlow<Boolean?>

    init {

        this.statusState = MutableStateFlow(
            null
        )
        this.statusFlow = this.statusState.asStateFlow()
        this.timeState = MutableStateFlow(
            null
        )
        this.timeFlow = this.timeState.asStateFlow()
        this.timestampState = MutableStateFlow(
            null
        )
        this.timestampFlow = this.timestampState.asStateFlow()
        this.resultState = MutableStateFlow(
            null
        )
        this.resultFlow = this.resultState.asStateFlow()
        this.flagState = MutableStateFlow(
            null
        )
        this.flagFlow = this.flagState.asStateFlow()
        this.enabledState = MutableStateFlow(
            null
        )
        this.enabledFlow = this.enabledState.asStateFlow()
    }

    /**
     * The parent's states are cleared first. The flows here are then set to null one at a time, so
     * a collector can briefly see some cleared and others not.
     */
    override fun clearStates() {
        super.clearStates()

        val stateFlow = this.statusState
        do {
            val prevValue = stateFlow.value
        } while (!this.statusState.compareAndSet(
                prevValue,
                null
            )
        )
        val stateFlow1 = this.timeState
        do {
            val prevValue = stateFlow1.value
        } while (!this.timeState.compareAndSet(
                prevValue,
                null
            )
        )
        val stateFlow2 = this.timestampState
        do {
            val prevValue = stateFlow2.value
        } while (!this.timestampState.compareAndSet(
                prevValue,
                null
            )
        )
        val stateFlow3 = this.resultState
        do {
            val prevValue = stateFlow3.value
        } while (!this.resultState.compareAndSet(
                prevValue,
                null
            )
        )
        val stateFlow4 = this.flagState
        do {
            val prevValue = stateFlow4.value
        } while (!this.flagState.compareAndSet(
                prevValue,
                null
            )
        )
        val stateFlow5 = this.enabledState
        do {
            val prevValue = stateFlow5.value
        } while (!this.enabledState.compareAndSet(
                prevValue,
                null
            )
        )
    }

    /** Stamps timestampState with now (a positive stamp), after the pro state changed. */
    fun refresh() = setTimestamp(true)

    fun resetResult() {
        val stateFlow = this.resultState
        do {
            val prevValue = stateFlow.value
        } while (!this.resultState.compareAndSet(
                prevValue,
                null
            )
        )
    }

    /**
     * Example: if the clock reads 5000 ms, true stores 5000 and false stores -5000. A later call
     * gets a new clock reading and so a new value, which StateFlow emits. A repeat with the same
     * millisecond and sign equals the stored value and is not emitted.
     */
    fun setTimestamp(z: Boolean) {
        if (z) {
            val stateFlow = this.timestampState
            do {
                val prevValue = stateFlow.value
            } while (!this.timestampState.compareAndSet(
                    prevValue,
                    System.currentTimeMillis()
                )
            )
            return
        }
        val stateFlow1 = this.timestampState
        do {
            val prevValue = stateFlow1.value
        } while (!this.timestampState.compareAndSet(
                prevValue,
                -System.currentTimeMillis()
            )
        )
    }

    companion object {
        @Volatile
        private var instance: SessionState? = null

        /**
         * Same double-checked lazy singleton as ControlState.getInstance: a volatile fast-path
         * read, then a locked recheck before creating the instance.
         */
        fun getInstance(): SessionState {
            var i: SessionState? = this.instance
            if (i == null) {
                synchronized(this) {
                    i = this.instance
                    if (i == null) {
                        i = SessionState()
                        this.instance = i
                    }
                }
                return i!!
            }
            return i
        }
    }

    /**
     * Immutable payload stored in resultState.
     */
    data class Result(val success: Boolean, val time: Long)

}
