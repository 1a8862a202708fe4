package app.ui.edit

import com.alnolix.midaza.ui.activity.ImageEditActivity
import download.DownloadDoneEvent
import logging.Logger2 as AppLog
import render.RenderQueue
import session.EditSession
import unlock.UnlockManager

class EditCallback2(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Unit> {

    /**
     * Type 0 expects a MakeupFragment target and a DownloadDoneEvent. Any other type expects an
     * ImageEditActivity target. A mismatch fails the cast.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val fragment = target as MakeupFragment
                val doneEvent = p1 as DownloadDoneEvent? ?: return
                val effect = doneEvent.feature
                if (!fragment.isReady()) {
                    return
                }
                if (doneEvent.isSuccess) {
                    // Any successful download refreshes its feature. Only "makeup" also updates
                    // the lock view.
                    UnlockManager.getInstance(fragment.context).refreshFeature(effect)
                    // Reload the makeup resources once they are downloaded
                    if (effect == "makeup") {
                        fragment.lockViewController.onResourceDownloaded()
                        fragment.refreshLockState()
                    }
                }
            }

            else -> {
                val activity = target as ImageEditActivity
                if (activity.isReleased) {
                    return
                }
                if (activity.isPaused) return

                // Defer rendering while the edit session is still processing
                if (EditSession.get(activity).state.isProcessing) {
                    // The flag records that a render was skipped while processing. Released or
                    // paused activities set no flag.
                    activity.glRenderPending = true
                    return
                }
                try {
                    AppLog.log(4, activity.tag, " requestRender ")
                    // pendingSave is cleared on the render queue, not at once.
                    RenderQueue.getInstance().post { activity.pendingSave = null }
                    activity.binding?.touchControlView?.invalidate()
                    activity.binding?.surfaceview?.requestRender()
                } catch (_: Throwable) {
                }
            }
        }
    }
}
