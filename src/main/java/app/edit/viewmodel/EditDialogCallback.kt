package app.edit.viewmodel

import app.callback.RenderCallback

/**
 * After the enhance step is rendered: runs the post-save check, ends saving and shows the dialog.
 */
class EditDialogCallback(private val viewModel: AIEnhanceViewModel) : RenderCallback {
    override fun onStateChanged(rendered: Boolean, finished: Boolean) {
        viewModel.runPostSaveCheck()
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
