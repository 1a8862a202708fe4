/*
 * On any state change it posts SaveUIState(false, false) and shows the dialog, ignoring both
 * flags. onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class RecyclerRefreshListener(private val viewModel: AIMuscleViewModel) : RenderCallback {

    override fun onStateChanged(showLoading: Boolean, forceRefresh: Boolean) {
        viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        viewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
