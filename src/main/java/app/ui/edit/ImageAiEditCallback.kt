/*
 * Observer callback whose kind picks one of three targets: a freckle fragment scrolled to its
 * selected mark, a coordinator fragment showing or hiding its unlock view, or the AI edit activity
 * that turns capture requests into toolbar work.
 */
package app.ui.edit

import app.activity.callbacks.AiToolbarInvoke
import app.executor.DeferredTaskQueue
import logging.Logger2
import app.coordinator.CoordinatorFragment
import app.makeup.state.RequestUnLockAnimation
import app.viewmodel3.ImageEditingViewModel2.CaptureEntity
import com.alnolix.midaza.databinding.ActivityAiEditBinding
import com.alnolix.midaza.ui.activity.ImageAIEditActivity

// Observer callbacks for the freckle list, the coordinator unlock view and AI edit captures; [kind] selects the handler.
class ImageAiEditCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as MakeupFreckleFragment
                val visible = p1 as Boolean?
                if (visible == true && fragment.isReady()) {
                    fragment.scrollToSelectedMark()
                }
            }

            1 -> {
                val fragment = target as CoordinatorFragment
                val animData = p1 as RequestUnLockAnimation
                if (animData.show) {
                    fragment.showUnlockView()
                } else {
                    // On hide, the pro model's touch state is cleared, and when asked the capture
                    // state is updated through onCoinUnlockResult(0, true).
                    fragment.hideUnlockView(animData.from, animData.to)
                    fragment.proModel.touchState.value = null
                    if (animData.updateCaptureState) {
                        fragment.onCoinUnlockResult(0, true)
                    }
                }
            }

            else -> {
                val activity = target as ImageAIEditActivity
                val entity = p1 as CaptureEntity
                if (!activity.isReleased) {
                    val isLoadingImage = activity.isLoadingImage
                    // Requests that arrive while the activity is released or still loading an
                    // image are dropped. Accepted ones go to DeferredTaskQueue.runOrQueue, and a
                    // render is requested so the surface redraws.
                    if (!isLoadingImage) {
                        Logger2.log(4, "requestCapture", " requestCapture " + entity + " isLoadingImage " + isLoadingImage)
                        DeferredTaskQueue.getInstance().runOrQueue { AiToolbarInvoke(activity, entity).invoke() }
                        activity.binding.surfaceview.requestRender()
                    }
                }
            }
        }
    }
}
