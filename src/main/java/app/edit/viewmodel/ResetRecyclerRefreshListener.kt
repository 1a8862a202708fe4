package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback

class ResetRecyclerRefreshListener(private val viewModel: ReshapeViewModel) : RenderCallback {

    /**
     * The post-save check runs first, then the same save-state call and dialog flag, and the
     * arguments are ignored.
     */
    override fun onStateChanged(showLoading: Boolean, forceRefresh: Boolean) {
        viewModel.runPostSaveCheck()
        a0_2.b(false, false, viewModel.saveState)
        viewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
