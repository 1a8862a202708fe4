/*
 * Runs one of two callback bodies, chosen by the integer type fixed at construction. Type 0 treats
 * the target as a MakeupSetFragment and records an unlock from an UnlockResponse. Any other type
 * treats the target as an ImageEditActivity and asks it to redraw. If the target does not match
 * its type, invoke fails with a ClassCastException.
 */
package app.ui.edit

import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.makeup.state.UnlockResponse
import app.billing2.SubscriptionManager
import logging.Logger2
import app.executor.DeferredTaskQueue

class EditCallback2(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val fragment = target as MakeupSetFragment
                // A null argument ends the call before any state changes. After that, only the
                // reward flag decides whether the feature is stored as unlocked.
                val doneEvent = p1 as UnlockResponse? ?: return
                val effect = doneEvent.unlockFeature
                if (!fragment.isReady()) {
                    return
                }
                if (doneEvent.reward) {
                    SubscriptionManager.getInstance(fragment.context).setUnlocked(effect, true)
                    // Reload the makeup resources once they are downloaded
                    if (effect == "makeup") {
                        // Both the unlock manager and the editing layers are refreshed, so the
                        // panel and the image agree on what is available.
                        fragment.unlockManager.refresh()
                        fragment.getImageEditingViewModel().refreshLayers()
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
                if (activity.isProcessing) {
                    // The redraw is dropped here, and only this flag records that one is still
                    // owed.
                    activity.glRenderPending = true
                    return
                }
                try {
                    Logger2.log(4, activity.tag, " requestRender ")
                    DeferredTaskQueue.getInstance().runOrQueue { activity.pendingSave = null }
                    activity.binding?.touchControlView?.invalidate()
                    activity.binding?.surfaceview?.requestRender()
                } catch (_: Throwable) {
                }
            }
        }
    }
}
