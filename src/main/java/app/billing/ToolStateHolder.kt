package app.billing

import app.makeup.state.CoordinatorAlpha
import app.makeup.state.EditButtonState
import app.makeup.state.SeekbarControlInfo
import app.makeup.state.SwitchButtonControlInfo

/**
 * Holds four nullable UI states that all start as null. Subclasses write through the protected
 * fields, and others read the public flows.
 */
open class ToolStateHolder {
    protected val toolState: fq.p0_2<SwitchButtonControlInfo?> =
        fq.q0_2.a(null)
    val toolStateFlow: fq.h0_2<SwitchButtonControlInfo?> =
        fq.h0_2(toolState)

    protected val effectState: fq.p0_2<SeekbarControlInfo?> =
        fq.q0_2.a(null)
    val effectStateFlow: fq.h0_2<SeekbarControlInfo?> =
        fq.h0_2(effectState)

    protected val filterState: fq.p0_2<EditButtonState?> =
        fq.q0_2.a(null)
    val filterStateFlow: fq.h0_2<EditButtonState?> =
        fq.h0_2(filterState)

    protected val maskState: fq.p0_2<CoordinatorAlpha?> =
        fq.q0_2.a(null)
    val maskStateFlow: fq.h0_2<CoordinatorAlpha?> =
        fq.h0_2(maskState)

    /**
     * Resets all four states to null. Each loop repeats until h(oldValue, null) returns true for
     * the value read just before the call.
     */
    open fun clearStates() {
        while (true) {
            val oldValue = toolState.value
            if (!toolState.h(oldValue, null)) {
                continue
            }
            break
        }
        while (true) {
            val oldValue = effectState.value
            if (!effectState.h(oldValue, null)) {
                continue
            }
            break
        }
        while (true) {
            val oldValue = filterState.value
            if (!filterState.h(oldValue, null)) {
                continue
            }
            break
        }
        while (true) {
            val oldValue = maskState.value
            if (!maskState.h(oldValue, null)) {
                continue
            }
            break
        }
    }
}
