/*
 * Handles a click that applies the AI remove editor's result. After a debounce, a busy check and a
 * ready check, it takes one of two paths. In auto mode it copies the current mask layer into a new
 * MaskDataLayer on the auto stack and starts processing. Otherwise it checks patch mode or may
 * open the advanced-removal guide, then launches a local removal whose step type and flags depend
 * on the edit level and on whether the graphics history has steps.
 */
package app.ui.edit

import android.view.View
import analytics.EventLogger
import app.core.Analytics
import app.itemtype.EditLevel
import app.edit.viewmodel.AIRemoveViewModel
import app.events.EventBus
import app.history.ClearFirstTaskIfCurrent
import app.history.CommandHistoryManager
import app.history.GraphicsHistoryManager
import app.data2.MaskDataLayer
import app.removal.AutoCategory
import app.analytics2.EditedModulesEventHelper
import app.analytics2.ModulesEventHelper
import app.executor.DeferredTaskQueue
import app.ui.RemoveGuideFragment
import app.util2.PrefsHelper
import app.viewmodel3.PageNavigationViewModel
import com.jalralin.process.photographics.filter.remove.MaskData
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.google.android.play.core.integrity.EditStepTypes
import java.util.ArrayList

class RemoveClickListener(@JvmField val editor: AIRemoveFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val commandHistory = CommandHistoryManager.HOLDER
        val currentTimeMillis = System.currentTimeMillis()
        // 300ms 内的重复点击直接忽略
        if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L) return
        // The time is stored only after the debounce test passes, so ignored clicks do not extend
        // the window: with clicks at 0, 200 and 350 ms, the first and third run.
        TimingState.startTime = currentTimeMillis
        // These checks come after the time is stored, so a click rejected here still starts a new
        // 300 ms window.
        if (editor.isBusy()) return
        val graphicsHistory = GraphicsHistoryManager.HOLDER
        if (!editor.isReady()) return

        // ========== 自动模式：保存自动结果 ==========
        if (editor.autoMode) {
            // The event is logged only when the auto panel reports a change; the apply steps below
            // run either way.
            if (editor.autoPanel.state.isChanged()) {
                EventLogger.logContent(AppApplication.appContext, "Use_Auto_Result", "Save")
            }
            AIRemoveFragment.updateApplyState(editor, true)
            GLTouchManager.getInstance().setDrawableEnabled(false)
            GLTouchManager.getInstance().setTouchEnabled(false)
            editor.setLoading(true)
            editor.applied = true
            val removeVm = editor.removeViewModel
            val hideProgress = removeVm.showDialog
            // savedMasks is empty, so assigning it to previousMasks clears carried-over masks on
            // both paths that reach the auto stack switch.
            val savedMasks = emptyList<MaskData>()

            removeVm.previewController.reset()

            val graphicsManager = graphicsHistory.instance
            if (graphicsManager.currentStack.hasSteps()) {
                val currentStep = graphicsManager.getCurrentGraphicsStep()
                val maskLayer = currentStep as? MaskDataLayer
                if (maskLayer != null) {
                    // Masks kept in previousMasks take priority; the layer's own copies are used
                    // only when that list is empty.
                    val maskCopies = if (removeVm.previousMasks.isEmpty()) {
                        maskLayer.maskDataCopies
                    } else {
                        removeVm.previousMasks
                    }
                    // Each mask is copied into a new MaskData, so the new layer does not hold the
                    // same MaskData instances as the source list.
                    val clonedCopies = ArrayList<MaskData>(
                        maskCopies.size
                    )
                    for (mask in maskCopies) {
                        val newMask = MaskData()
                        newMask.copyFrom(mask)
                        clonedCopies.add(newMask)
                    }
                    val ownerRef = AIRemoveViewModel.cloneCurrentItem()
                    val textureVO = ownerRef.getFirstLayer()
                    val chromaKey = textureVO?.chromaKey
                    // The chroma key of the item's first layer has its mask bitmap cleared and
                    // maskId set to 0 before the item becomes the new layer's owner.
                    if (chromaKey != null) {
                        chromaKey.maskBitmap = null
                        chromaKey.maskId = 0L
                    }
                    val newLayer = MaskDataLayer(
                        EditStepTypes.m,
                        8,
                        ownerRef,
                        maskLayer.sourceMask,
                        clonedCopies,
                        maskLayer.invertMask
                    )
                    // The switch must come before the push, so the new layer lands on the auto
                    // stack and not on the stack that was current.
                    graphicsManager.switchToAutoStack()
                    graphicsManager.currentStack.push(newLayer)
                    removeVm.previousMasks = savedMasks
                    hideProgress.j(true)
                    removeVm.setProcessing(true)
                    return
                }
                // If the current step is not a MaskDataLayer, nothing is pushed. Tasks are
                // only cleared and refreshed.
                removeVm.clearAndRefreshTasks()
                return
            }
            // With no graphics steps, only the stack switch and the mask reset happen, and nothing
            // is pushed.
            graphicsManager.switchToAutoStack()
            removeVm.previousMasks = savedMasks
            hideProgress.j(true)
            return
        }

        // ========== 手动模式 ==========
        AIRemoveFragment.updateApplyState(editor, true)
        val isLevelTwo = editor.levelState.level == EditLevel.Level2
        if (editor.removeViewModel.patchMode) {
            editor.removeViewModel
            // pivotX is scaled by 100 before the check, so 0.25 becomes 25. On rejection, touch is
            // disabled again 300 ms later and applied stays false.
            if (!editor.isPatchValid(AIRemoveViewModel.imageCloneProperty().pivotX * 100)) {
                Analytics.logEvent("Remove_Patch", EventBus.getInstance())
                val handler = editor.uiHandler
                handler.postDelayed(SetTouchAbleTask(editor, false), 300L)
                return
            }
        } else if (!editor.removeViewModel.removeState.isDirect && isLevelTwo && !editor.removeViewModel.removeState.isDirect) {
            val appContext = AppApplication.appContext
            val ctl = PrefsHelper.readPrefBoolean(
                appContext!!, "AppData", "getInstance(...)", "key_guide_remove_advance", true
            )
            if (ctl) {
                val navViewModel = editor.navigationViewModel.value as PageNavigationViewModel
                navViewModel.navigateWithAnimation(
                    RemoveGuideFragment::class.java, null, 0, 0, 0, 0
                )
            }
        }
        editor.applied = true

        val viewModel = editor.removeViewModel
        // On level two, reset clears the masks, forces saveMode to true and skips the final
        // removeProp.refresh.
        val reset = editor.shouldReset()
        val drawingState = viewModel.removeState
        val removeProp = AIRemoveViewModel.removeProperty()
        val imgCloneProp = AIRemoveViewModel.imageCloneProperty()

        if (isLevelTwo) {
            if (graphicsHistory.instance.currentStack.hasSteps()) {
                viewModel.trackModeStats()
                val masks = viewModel.maskStore
                // Auto-category use is logged only for a direct removal outside patch and advanced
                // mode, with a non-empty identity; one click can log both categories.
                if (!viewModel.patchMode && !viewModel.advanceMode && drawingState.isDirect) {
                    val objectId = AIRemoveViewModel.currentIdentity()
                    if (objectId.length != 0) {
                        if (masks.hasSelectedMask(objectId, AutoCategory.PASSERBY)) {
                            EventLogger.logContent(AppApplication.appContext, "Use_Auto", "Passerby")
                        }
                        if (masks.hasSelectedMask(objectId, AutoCategory.OBJECTS)) {
                            EventLogger.logContent(AppApplication.appContext, "Use_Auto", "Objects")
                        }
                    }
                }
                if (reset) viewModel.clearMasks()
                graphicsHistory.instance.switchToNormalStack()
                // Without reset, saveMode is true only when the image clone property is not empty.
                val saveMode = if (reset) true else !imgCloneProp.isEmpty()
                viewModel.launchLocalRemove(EditStepTypes.m, saveMode, reset)
            } else if (viewModel.patchMode && !imgCloneProp.isEmpty()) {
                viewModel.trackModeStats()
                graphicsHistory.instance.switchToNormalStack()
                viewModel.launchLocalRemove(EditStepTypes.m, true, reset)
            } else {
                viewModel.resetRemoveState(true)
            }
            if (!reset) {
                removeProp.refresh()
            }
        } else {
            if (graphicsHistory.instance.currentStack.hasSteps()) {
                EditedModulesEventHelper.editedModules.add("Remove")
                ModulesEventHelper.flushEvents()
                val manager = graphicsHistory.instance
                manager.cancelPending()
                manager.postInitialize()
                manager.postRefresh()
                // The incremented counter is handed to ClearFirstTaskIfCurrent, which
                // DeferredTaskQueue runs now or queues.
                val currentTask = manager.taskCounter.incrementAndGet()
                DeferredTaskQueue.getInstance().runOrQueue(ClearFirstTaskIfCurrent(currentTask, manager))
                val operationStep = commandHistory.instance.getCurrentStep()
                if (operationStep != null) {
                    operationStep.containerItem.getFirstLayer().baseBitmap = manager.mainBitmap
                }
                // Each non-null step gets the main bitmap as its base, but every step is skipped
                // while the command history's auto stack top is null.
                for (op in manager.currentStack.opDataStepList) {
                    if (op == null || commandHistory.instance.autoStack.top() == null) {
                        continue
                    }
                    op.containerItem.getFirstLayer().baseBitmap = manager.mainBitmap
                }
                viewModel.launchLocalRemove(EditStepTypes.b, false, false)
            } else {
                viewModel.resetRemoveState(false)
            }
            // On this level maskId is set to 0 and the property refreshed whether or not a removal
            // was launched.
            removeProp.maskId = 0L
            removeProp.refresh()
        }
        // Only the manual paths reach this point; the early returns leave both paths in place.
        drawingState.plainRenderer.resultPath = null
        drawingState.cachedPath = null
    }
}
