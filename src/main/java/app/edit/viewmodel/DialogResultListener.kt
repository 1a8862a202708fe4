/*
 * Reports a failed save. Any state change, whatever its flags, posts a save state of (false,
 * false) and sets errorFlag; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class DialogResultListener(
    private val viewModel: SaveStateViewModel,
) : RenderCallback {

    override fun onStateChanged(success: Boolean, backupSaved: Boolean) {
        viewModel.saveState.postValue(
            SaveStateViewModel.SaveUIState(false, false),
        )
        viewModel.errorFlag.postValue(true)
    }

    override fun onFinished() {
    }
}
