/*
 * Handles callbacks for three edit fragments, chosen by type. Type 0 leaves AI expand mode: it
 * resets the expand controller, focus, session, touch mode and bottom list, stops tracking the
 * crop region, then hands control to leftCallback. Type 1 starts the body detector download when
 * online. Any other type reacts to a reshape adjustment result.
 */
package app.ui.edit

import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import touchmode.DrawMode
import app.events.model.ResetEvent
import app.events.EventBus
import layout.CropRegionTracker
import app.container.ContainerMatrixState
import midaza.bodyeditor.faceapp.R
import app.image.ColorUtils
import app.edit.viewmodel.BodyLoadListener
import app.edit.viewmodel.ReshapeViewModel

class MultiActionHandler2(private val owner: BaseEditFragment4<*>, private val type: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val f = owner as AiExpandFragment
                val isUndo = p1 as Boolean
                // Interaction is re-enabled first so the page is usable again even while the rest
                // of the teardown runs.
                f.setInteractionEnabled(true)
                f.expandViewModel.expandController.reset()
                ContainerMatrixState.resetFocusPoint()

                EventBus.getInstance().post(ResetEvent(0))

                f.editorState.clearSession()

                GLTouchManager.getInstance().mode = DrawMode.None
                f.setBarLocked(false)

                // The fragment stops listening for crop region changes before it is closed.
                CropRegionTracker.getInstance().removeListener(f)
                f.refreshBottomList()

                val binding = f.binding
                BaseEditFragment4.postVisibility(f, binding.expandRatioList, false)

                // The editor's bottom panel takes over (and removes this page) through leftCallback.
                f.leftCallback?.invoke()
            }
            1 -> {
                val f = owner as BodyEditFragment
                // Without a network connection, a toast is shown and no download starts.
                if (ColorUtils.isNetworkConnected(f.requireContext())) {
                    f.updateLoading()
                    // If a download is already pending, its current progress is shown at once
                    // instead of starting from zero.
                    f.pendingDownload?.let { download ->
                        f.updateProgress(download.progress)
                    }
                    val bodyViewModel = f.getBodyViewModel()
                    bodyViewModel.detectorHolder.startDownload(BodyLoadListener(bodyViewModel))
                } else {
                    ToastHelper.showToast(f.getString(R.string.no_network))
                }
            }
            else -> {
                val f = owner as ReshapeFragment
                val adj = p1 as ReshapeViewModel.BodyAdjustment
                // Complete and successful sets processing on. Complete but failed leaves it as it
                // is. Not complete clears processing and posts a reset event.
                if (adj.isComplete) {
                    if (adj.isSuccess) {
                        f.setProcessing(true)
                    }
                } else {
                    f.setProcessing(false)
                    EventBus.getInstance().post(ResetEvent(5))
                }
                return
            }
        }
    }
}
