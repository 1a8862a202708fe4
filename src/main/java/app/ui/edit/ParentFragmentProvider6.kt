/*
 * Provides a no-argument action, chosen by mode. Mode 0 returns the eyeliner list fragment's
 * parent. Any other mode saves the brush state and then marks the brush view model finished.
 */
package app.ui.edit

import app.edit.viewmodel.BrushViewModel

class ParentFragmentProvider6(
    val receiver: Any,
    val mode: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (mode) {
        0 -> (receiver as EyelinerListFragment).requireParentFragment()
        else -> {
            val viewModel = receiver as BrushViewModel
            // The state is saved before finished is set to true.
            androidx.recyclerview.widget.ToStringSaveStateHelpers.postSaveState(false, false, viewModel.saveState)
            viewModel.finished.setValue(true)
        }
    }
}
