package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback

class RecyclerRefreshListener(private val viewModel: AIMuscleViewModel) : RenderCallback {

    /**
     * Both arguments are ignored. The dialog flag is set after the save-state call.
     */
    override fun onStateChanged(showLoading: Boolean, forceRefresh: Boolean) {
        a0_2.b(false, false, viewModel.saveState)
        viewModel.showDialog.postValue(true)
    }

    override fun onFinished() {}
}
