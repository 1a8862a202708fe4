/*
 * Holds four nullable UI states for an editing tool. Each is a MutableStateFlow that subclasses
 * write through protected fields and that is exposed read-only. clearStates resets all four to
 * null.
 */
package app.billing

import kotlinx.coroutines.flow.asStateFlow
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.EditButtonState
import app.makeup.state.SeekbarControlInfo
import app.makeup.state.SwitchButtonControlInfo

open class ToolStateHolder {
    /**
     * Collectors see only read-only StateFlows, so writes come from this class or its subclasses.
     * A StateFlow drops a value equal to its current one, so setting the same state again emits
     * nothing.
     */
    protected val toolState: kotlinx.coroutines.flow.MutableStateFlow<SwitchButtonControlInfo?> =
        kotlinx.coroutines.flow.MutableStateFlow(null)
    val toolStateFlow: kotlinx.coroutines.flow.StateFlow<SwitchButtonControlInfo?> =
        toolState.asStateFlow()

    protected val effectState: kotlinx.coroutines.flow.MutableStateFlow<SeekbarControlInfo?> =
        kotlinx.coroutines.flow.MutableStateFlow(null)
    val effectStateFlow: kotlinx.coroutines.flow.StateFlow<SeekbarControlInfo?> =
        effectState.asStateFlow()

    protected val filterState: kotlinx.coroutines.flow.MutableStateFlow<EditButtonState?> =
        kotlinx.coroutines.flow.MutableStateFlow(null)
    val filterStateFlow: kotlinx.coroutines.flow.StateFlow<EditButtonState?> =
        filterState.asStateFlow()

    protected val maskState: kotlinx.coroutines.flow.MutableStateFlow<CoordinatorAlpha?> =
        kotlinx.coroutines.flow.MutableStateFlow(null)
    val maskStateFlow: kotlinx.coroutines.flow.StateFlow<CoordinatorAlpha?> =
        maskState.asStateFlow()

    open fun clearStates() {
        // Each loop retries compareAndSet until it succeeds, so a write that lands between the
        // read and the set is replaced with null. The flows are cleared in turn (tool, effect,
        // filter, mask), so a collector may briefly see some cleared and others not. A flow that
        // is already null emits nothing.
        while (true) {
            val oldValue = toolState.value
            if (!toolState.compareAndSet(oldValue, null)) {
                continue
            }
            break
        }
        while (true) {
            val oldValue = effectState.value
            if (!effectState.compareAndSet(oldValue, null)) {
                continue
            }
            break
        }
        while (true) {
            val oldValue = filterState.value
            if (!filterState.compareAndSet(oldValue, null)) {
                continue
            }
            break
        }
        while (true) {
            val oldValue = maskState.value
            if (!maskState.compareAndSet(oldValue, null)) {
                continue
            }
            break
        }
    }
}
