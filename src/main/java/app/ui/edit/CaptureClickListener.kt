package app.ui.edit

import android.view.View
import app.history.CommandHistoryManager
import app.render.RenderState
import app.session.EditEvents
import app.session.EditProgress
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState

class CaptureClickListener(private val fragment : AiExpandFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (fragment.isActionAllowed()) {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore clicks that follow the previous one within 300 ms
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                TimingState.startTime = currentTimeMillis
                if (fragment.expandViewModel.expandConfig.enabled) {
                    // This is set before the result check, so it stays true even when onNoResult
                    // runs.
                    fragment.expandViewModel.applied = true
                    val viewModel = fragment.expandViewModel
                    if (viewModel.resultHolder.hasResult()) {
                        viewModel.loadingLiveData.postValue(true)
                        viewModel.startApply()
                        EditProgress.setStep(0)
                        val item = viewModel.resultHolder.createItem()
                        val historyHolder = CommandHistoryManager.HOLDER
                        val position = historyHolder.getInstance().operations.position
                        if (item != null) {
                            // Nothing applied yet: the initial item gets the result too
                            if (position == 0) {
                                val initialItem = historyHolder.getInstance().operations.initialItem()
                                if (initialItem != null) {
                                    initialItem.containerItem.getScene().expandResult =
                                        viewModel.resultHolder.getResult()
                                }
                            }
                            item.containerItem.getScene().expandResult = viewModel.resultHolder.getResult()
                            item.type = com.google.android.play.core.integrity.i_2.b
                            // Cached renders are dropped so they are not reused with the new
                            // result and size.
                            item.containerItem.getScene().renderCache.clear()
                            val context = AppApplication.mContext
                            val containerItem = EditorHolder.getInstance(context).containerItem
                            // Order matters here. The scene takes the item's size, the container
                            // copies the scene, and then both canvases take the scene's canvas
                            // size.
                            containerItem.getScene().width = item.containerItem.width
                            containerItem.getScene().height = item.containerItem.height
                            containerItem.width = containerItem.getScene().width
                            containerItem.height = containerItem.getScene().height
                            containerItem.canvas.size = containerItem.getScene().getCanvasSize()
                            item.containerItem.canvas.size = containerItem.getScene().getCanvasSize()
                            RenderState.reset()
                            // Pushed only after the sizes are final, so the history entry holds
                            // the new dimensions.
                            historyHolder.getInstance().pushItem(item)
                            EditEvents.post(null)
                            viewModel.onApplied()
                            return
                        }
                    } else {
                        viewModel.onNoResult()
                    }
                }
            }
        }
    }

}
