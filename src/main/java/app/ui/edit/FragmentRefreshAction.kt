/*
 * Provides a no-argument action, chosen by mode. Mode 0 returns the eye fragment's parent. Any
 * other mode resets the body auto-adjust controller and marks its view model finished.
 */
package app.ui.edit

import app.edit.viewmodel.BodyAutoAdjustViewModel

class FragmentRefreshAction(
    val receiver: Any,
    val mode: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (mode) {
        0 -> (receiver as MakeupEyeFragment).requireParentFragment()
        else -> {
            val viewModel = receiver as BodyAutoAdjustViewModel
            with(viewModel.controller) {
                // The undo callback is registered before reset() is called.
                undoCallback { SwitchAction(this, 2).invoke() }
                reset()
            }
            // The state is cleared before finished is set to true, so observers of finished see
            // the updated state.
            viewModel.updateState(false, false)
            viewModel.finished.setValue(true)
        }
    }
}
