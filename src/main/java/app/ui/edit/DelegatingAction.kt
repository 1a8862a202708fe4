/*
 * A no-argument function picked by mode: 0 sends ResetEvent.Default to an AreaAdjustFragment
 * target and returns Unit; any other mode returns a MakeupMarkFragment target's parent fragment.
 */
package app.ui.edit

import app.events.model.ResetEvent

class DelegatingAction(private val target: BaseEditFragment<*>, private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                (target as AreaAdjustFragment).handleEvent(
                    ResetEvent.Default
                )
                return Unit
            }
            else -> {
                return (target as MakeupMarkFragment).requireParentFragment()
            }
        }
    }
}
