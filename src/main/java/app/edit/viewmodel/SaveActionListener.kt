/*
 * Picks what follows a render callback on the remove page: a true result posts a SaveRunnable;
 * otherwise, if the remove history manager is on its manual stack with a current item, that item
 * is applied again, else the save finishes.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.executor.ThreadSchedule
import app.history.RemoveHistoryManager

class SaveActionListener(
    private val historyManager: RemoveHistoryManager,
    private val viewModel: RemoveViewModel
) : RenderCallback {

    override fun onStateChanged(result: Boolean, fromUser: Boolean) {
        val removeViewModel = viewModel
        if (result) {
            ThreadSchedule.post(SaveRunnable(historyManager, removeViewModel))
            return
        }
        // This is the shared instance; the constructor's manager only goes to SaveRunnable.
        val manager = RemoveHistoryManager.INSTANCE_HOLDER.getInstance()
        val item = manager.getCurrentItem()
        if (manager.currentStack == manager.manualStack && item != null) {
            manager.applyItem(item, AdjustPanelCallback(removeViewModel), false, false)
        } else {
            removeViewModel.onSaveFinished()
        }
    }

    override fun onFinished() {}
}
