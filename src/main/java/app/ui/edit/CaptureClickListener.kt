/*
 * Handles a click on the capture control of AiExpandFragment. When the fragment is clickable, the
 * click passes the 300 ms check and the texture is ready, it marks the view model as removing. If
 * the editor state is done, it builds a history step that carries the default texture. It copies
 * that step's display size into the shared editor container as the display and canvas size, adds
 * the step to CommandHistoryManager, requests a render and reloads. If the state is not done, it
 * only reloads. When createStep returns null, no step is added and no reload runs.
 */
package app.ui.edit

import android.view.View
import app.history.CommandHistoryManager
import app.container.ContainerMatrixState
import app.editor.EventLogger
import app.editor.TouchUtils
import app.editor2.EditorManager
import app.edit.viewmodel.ReloadCallback
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState

class CaptureClickListener(private val fragment : AiExpandFragment) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (fragment.isClickable) {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore clicks that follow the previous one within 300 ms
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                // The time is stored before the texture check, so even a click that goes no
                // further restarts the 300 ms window. TimingState.startTime is one shared field,
                // not one per listener.
                TimingState.startTime = currentTimeMillis
                if (fragment.expandViewModel.isTextureReady()) {
                    // This is set as soon as the texture is ready, whether or not a step is added
                    // afterwards.
                    fragment.expandViewModel.isRemoving = true
                    val viewModel = fragment.expandViewModel
                    if (fragment.editorState.isDone()) {
                        viewModel.updateState(true, true)
                        viewModel.recordUsage()
                        TouchUtils.performEditAction(0)
                        val item = fragment.editorState.createStep()
                        val historyHolder = CommandHistoryManager.HOLDER
                        // This is read before addStep, so it is the history index as it stood
                        // before this step.
                        val position = historyHolder.instance.history.currentIndex
                        if (item != null) {
                            // Nothing applied yet: the initial item gets the result too
                            if (position == 0) {
                                val initialItem = historyHolder.instance.history.getBaseStep()
                                if (initialItem != null) {
                                    initialItem.containerItem.imageItem.textureMain =
                                        fragment.editorState.getDefaultTexture()
                                }
                            }
                            // The new step gets the same default texture that was given to the
                            // base step above.
                            item.containerItem.imageItem.textureMain = fragment.editorState.getDefaultTexture()
                            item.itemId = com.google.android.play.core.integrity.EditStepTypes.b
                            // Clears the step's cached preview rects before the sizes below
                            // change.
                            item.containerItem.imageItem.previewMatrix.rectCache.clear()
                            val context = AppApplication.mContext
                            val containerItem = EditorManager.getInstance(context).containerItem
                            // The container takes the step's display size and copies it to its
                            // display and canvas. For example, a 1080×1350 step makes the image,
                            // display and canvas of the container 1080×1350, and the step's own
                            // canvas too.
                            containerItem.imageItem.width = item.containerItem.displayWidth
                            containerItem.imageItem.height = item.containerItem.displayHeight
                            containerItem.displayWidth = containerItem.imageItem.width
                            containerItem.displayHeight = containerItem.imageItem.height
                            containerItem.canvasWidth = containerItem.imageItem.width; containerItem.canvasHeight = containerItem.imageItem.height
                            item.containerItem.canvasWidth = containerItem.imageItem.width; item.containerItem.canvasHeight = containerItem.imageItem.height
                            // The focus point is reset before the step enters the history and
                            // before the render is requested.
                            ContainerMatrixState.resetFocusPoint()
                            historyHolder.instance.addStep(item)
                            EventLogger.requestRender()
                            ReloadCallback(viewModel).onFinished()
                            return
                        }
                    } else {
                        ReloadCallback(viewModel).onFinished()
                    }
                }
            }
        }
    }

}
