package app.edit.viewmodel

import app.callback.RenderCallback

/**
 * Render callback of the body panel's apply: once the body layer is placed, the post-save check
 * runs, saving ends and the dialog flag is raised (as the other panels' save-done callbacks do).
 */
class PresetAdapter(private val viewModel: BodyAdjustViewModel) : RenderCallback {
    override fun onStateChanged(isChanged: Boolean, empty: Boolean) {
        viewModel.runPostSaveCheck()
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
