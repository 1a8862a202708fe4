/*
 * On any state change it runs the post-save check, posts a save state with both flags false, then
 * shows the dialog. onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

internal class SaveDoneCallback(
    private val viewModel: MakeupViewModel2
) : RenderCallback {
    override fun onStateChanged(outputState: Boolean, displayState: Boolean) {
        val baseViewModel: BaseEditViewModel2 = viewModel
        baseViewModel.runPostSaveCheck()
        baseViewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        baseViewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
