/*
 * Routes a click to one of three fragments by kind. Kind 0 applies or leaves the cutout step of
 * CutoutFragment, kind 1 fades out RemoveGuideFragment's root view, and every other kind cancels
 * and dismisses RefineProcessingFragment. Kinds 0 and 1 share TimingState.startTime with other
 * click handlers, so a click within 300 ms of any recorded tap is dropped.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.analytics2.EditedModulesEventHelper
import app.analytics2.EventState
import app.analytics2.FirstSaveTracker
import app.edit.viewmodel.CutoutApplyTask
import app.edit.viewmodel.TextureCaptureTask
import app.facedetect.FaceDetectProcessorWrapper
import app.history.CommandHistoryManager
import app.editor.ItemRenderer
import app.executor.DeferredTaskQueue
import analytics.EventLogger
import app.ui.aiprocessing.RefineProcessingFragment
import app.ui.AnimationEndListener
import app.ui.RemoveGuideFragment
import app.image.request.ItemTypeResolver
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentRemoveGuideBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Click listener shared by several fragments; [kind] selects the handler for [fragment].
 */
class ViewClickRouter(
    val fragment: Fragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = fragment as CutoutFragment
                val now = System.currentTimeMillis()
                if (abs(now - TimingState.startTime) < 300L) return
                TimingState.startTime = now
                if (self.isAnimating) return
                // A click while applying is ignored, so the apply path below cannot start again
                // until isApplying is cleared.
                if (self.cutoutViewModel.isApplying) return
                if (self.isAnimating) return
                // Only on the CutoutOutlineFragment panel does the click apply the cutout; on any
                // other panel it just navigates back with true.
                if (self.cutoutViewModel.currentPanel().fragmentClass == CutoutOutlineFragment::class.java) {
                    self.cutoutViewModel.navigateBack(false, false)
                    // isApplying is set right after navigating back, so a second click is turned
                    // away by the check above.
                    self.cutoutViewModel.isApplying = true
                    val vm = self.cutoutViewModel
                    val proc = vm.editState
                    // With no records the screen exits without changes, and nothing is logged or
                    // added to history.
                    if (proc.records.count <= 0) {
                        vm.exitWithoutChanges()
                        return
                    }
                    EditedModulesEventHelper.editedModules.add("Cutout")
                    // Each pending analytics event is logged under currentModule, and the list is
                    // then cleared so the same events are not sent twice.
                    for (param in EventState.pendingEvents) {
                        ItemTypeResolver.logMessage(
                            "postEvent ",
                            EventState.currentModule,
                            "_",
                            param,
                            "CustomModulesEventHelper"
                        )
                        val context = AppApplication.mContext
                        EventLogger.logSelectContent(context, EventState.currentModule, param)
                    }
                    EventState.pendingEvents.clear()

                    val wrapper = FaceDetectProcessorWrapper.getInstance()
                    wrapper.markDirty()
                    // dirty is read right after markDirty; when it is set, a texture capture runs
                    // on the detect thread with two empty Ref holders.
                    if (wrapper.dirty) {
                        val bitmap = Ref.ObjectRef<android.graphics.Bitmap?>()
                        val size = Ref.ObjectRef<android.graphics.Bitmap?>()
                        FirstSaveTracker.runOnDetectThread(TextureCaptureTask(bitmap, size))
                    }

                    // The apply task is handed to DeferredTaskQueue before the history step is
                    // written below.
                    DeferredTaskQueue.getInstance().runOrQueueMain(CutoutApplyTask(vm))
                    val step = proc.getCurrentStep()
                    val history = CommandHistoryManager.HOLDER.instance
                    val stepCount = history.history.steps.size
                    if (step != null) {
                        // When the history has no steps yet, the base step also gets the current
                        // mask, so both the base and the current step carry it.
                        if (stepCount == 0) {
                            val requested = history.history.getBaseStep()
                            if (requested != null) {
                                requested.item.getProperty().cutoutMask = proc.currentMask()
                            }
                            step.item.getProperty().cutoutMask = proc.currentMask()
                        } else {
                            step.item.getProperty().cutoutMask = proc.currentMask()
                        }
                        // A copy with id 19 is added to history and the step is rendered; with no
                        // current step, neither happens.
                        history.addStep(step.copyWithId(19))
                        ItemRenderer.renderItem(step, null)
                    }
                } else {
                    self.cutoutViewModel.navigateBack(true, false)
                }
            }

            1 -> {
                val self = fragment as RemoveGuideFragment
                val now = System.currentTimeMillis()
                if (abs(now - TimingState.startTime) < 300L) return
                TimingState.startTime = now
                val binding = self.binding
                // The root fades to alpha 0 over 200 ms, and AnimationEndListener receives the
                // fragment to act on when the fade ends.
                binding.getRoot().animate().alpha(0.0f).setDuration(200).setListener(
                    AnimationEndListener(self)
                ).start()
            }

            else -> {
                val self = fragment as RefineProcessingFragment
                // onCancel runs only when a cancel callback is set, while the fragment dismisses
                // itself either way.
                self.cancelCallback?.onCancel()
                self.dismissSelf()
            }
        }
    }
}
