/*
 * On any render state change, sets saveState to SaveUIState(false) and loadingState to true;
 * onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class StateResetListener(private val viewModel: BaseEditViewModel) : RenderCallback {
    override fun onFinished() {
    }

    override fun onStateChanged(success: Boolean, cancelled: Boolean) {
        viewModel.saveState.setValue(BaseEditViewModel.SaveUIState(false))
        viewModel.loadingState.setValue(true)
    }
}
