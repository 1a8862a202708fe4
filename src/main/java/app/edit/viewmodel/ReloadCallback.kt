package app.edit.viewmodel

import app.callback.RenderCallback

/** The expand page's current step is shown again: the page goes on as when there is no step. */
class ReloadCallback(private val viewModel: ExpandViewModel) : RenderCallback {
    // EditorManager's render answers through onStateChanged only (it never calls onFinished).
    override fun onStateChanged(isChanged: Boolean, empty: Boolean) {
        onFinished()
    }

    override fun onFinished() {
        viewModel.setProcessing(true)
        viewModel.finished.postValue(true)
    }
}
