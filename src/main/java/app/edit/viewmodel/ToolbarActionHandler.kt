/*
 * A state change passes an AIEditEnhanceFragment built with the view model to
 * ThreadSchedule.runOnMain, ignoring both flags; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.executor.ThreadSchedule

class ToolbarActionHandler(private val viewModel: AIRemoveViewModel) : RenderCallback {
    override fun onStateChanged(flagA: Boolean, flagB: Boolean) {
        ThreadSchedule.runOnMain(AIEditEnhanceFragment(viewModel))
    }
    
    override fun onFinished() {
    }
}
