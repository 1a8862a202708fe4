/*
 * On any state change it runs the post-save check, then posts SaveUIState(false, false) and shows
 * the dialog, ignoring both flags.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class ResetRecyclerRefreshListener(private val viewModel: ReshapeViewModel) : RenderCallback {

    override fun onStateChanged(showLoading: Boolean, forceRefresh: Boolean) {
        viewModel.runPostSaveCheck()
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
