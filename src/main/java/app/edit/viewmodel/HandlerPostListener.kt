/*
 * On any render state change, whatever the success and cancelled flags, posts a
 * ParentFragmentProvider3 built from the view model and 1 through ThreadSchedule.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.ui.edit.ParentFragmentProvider3
import app.executor.ThreadSchedule

class HandlerPostListener(private val viewModel: AIRemoveViewModel) : RenderCallback {
    override fun onFinished() {
    }

    override fun onStateChanged(success: Boolean, cancelled: Boolean) {
        ThreadSchedule.post(ParentFragmentProvider3(viewModel, 1))
    }
}
