package app.edit.viewmodel

import app.callback.RenderCallback

internal class SaveDoneCallback(
    private val viewModel: MakeupViewModel2
) : RenderCallback {
    /**
     * Both flags are ignored: every change runs the post-save check, then shows the dialog.
     */
    override fun onStateChanged(outputState: Boolean, displayState: Boolean) {
        val baseViewModel: BaseEditViewModel = viewModel
        baseViewModel.runPostSaveCheck()
        androidx.recyclerview.widget.a0_2.b(false, false, baseViewModel.saveState)
        baseViewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
