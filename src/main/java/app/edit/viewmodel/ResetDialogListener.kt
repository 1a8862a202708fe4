package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback

class ResetDialogListener(private val viewModel: RelightViewModel) : RenderCallback {
    override fun onFinished() {
    }

    /**
     * Runs on every state change whatever the flags, and the dialog is always shown afterwards.
     */
    override fun onStateChanged(success: Boolean, cancelled: Boolean) {
        a0_2.b(false, false, viewModel.saveState)
        viewModel.showDialog.setValue(true)
    }
}
