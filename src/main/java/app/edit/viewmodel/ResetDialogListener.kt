/*
 * On any render state change, posts SaveUIState(false, false) to saveState and sets showDialog
 * true; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class ResetDialogListener(private val viewModel: RelightViewModel) : RenderCallback {
    override fun onFinished() {
    }

    override fun onStateChanged(success: Boolean, cancelled: Boolean) {
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.setValue(true)
    }
}
