/*
 * Handles state events for two fragments, selected by branch. Branch 0 expects a
 * BodyManualAdjustFragment and a CancelApplyRequest; any other branch expects a TabEditFragment
 * and ignores the argument. For the body fragment, both apply and cancel show loading, mark the
 * scope view model as saving and release the touch view. Apply also logs the Body module events,
 * resets the step manager and re-places the first graphics step through PlacementHelper when one
 * exists; in every other case runCaptureFlow runs. For the tab fragment, the editing panel is torn
 * down and a capture step is started.
 */
package app.ui.edit

import app.history.BodyHistoricalManager
import app.makeup.state.CancelApplyRequest
import app.editor3.LayerItemUtil
import app.executor.SwitchExecutorSupplier
import app.image.ImageUtils
import app.analytics2.EditedModulesEventHelper
import app.analytics2.ModulesEventHelper
import app.data2.PointTransformStep
import app.edit.viewmodel.PanelActionHandler
import app.editor.PlacementHelper
import app.geom.FloatSize
import androidx.lifecycle.lifecycleScope
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomSelectiveBinding
import app.compare.CompareMode
import kotlinx.coroutines.launch

class StateEventLambda(private val target: BaseEditFragment4<*>, private val branch: Int) : Function1<Any?, Unit> {
    override fun invoke(o1: Any?): Unit {
        when (branch) {
            0 -> {
                val fragment = target as BodyManualAdjustFragment
                val request = o1 as CancelApplyRequest
                // Requests are ignored entirely unless isInputBlocked is true.
                if (fragment.isInputBlocked()) {
                    if (request.apply && !fragment.isBusy) {
                        // The isBusy and saving checks stop a second request from starting another
                        // save; saving is set before any work begins.
                        if (!fragment.getScopeViewModel().saving) {
                            fragment.setLoading(true)
                            fragment.getScopeViewModel().saving = true
                            fragment.releaseTouchView()
                            val viewModel = fragment.getScopeViewModel()
                            run {
                                val captureManager = viewModel.historyManager
                                val stepManager = viewModel.stepManager
                                // When the history manager is not done, only the capture flow
                                // runs, with no analytics and no step manager reset.
                                if (viewModel.historyManager.isDone()) {
                                    viewModel.eventHandler.flushEvents(AppApplication.mContext)
                                    // Pending module events are cleared first, so only the Manual
                                    // entry is flushed under Use_Body.
                                    ModulesEventHelper.pendingEvents.clear()
                                    ModulesEventHelper.currentModule = "Use_Body"
                                    ModulesEventHelper.addEvent("Manual")
                                    ModulesEventHelper.flushEvents()
                                    EditedModulesEventHelper.editedModules.add("Body")
                                    stepManager.executor(SwitchExecutorSupplier(1))
                                    ImageUtils.recycleBitmap(stepManager.bitmap)
                                    stepManager.index = -1
                                    val graphicsStep = captureManager.getFirstGraphicsStep()
                                    val operationStep = captureManager.peekOperationStep()
                                    // The operation step is rebuilt only when a graphics step
                                    // exists and the peeked step is a PointTransformStep; both are
                                    // then inserted at index 0.
                                    if (graphicsStep != null && operationStep != null && operationStep is PointTransformStep) {
                                        val transformStep = operationStep
                                        val kind = transformStep.kind
                                        val size = transformStep.point
                                        val width = size?.width ?: 0f
                                        val height = size?.height ?: 0f
                                        // A step without a usable size is replaced by a neutral one that keeps kind and scale
                                        val replacement = if (width > 0f && height > 0f) PointTransformStep(width / height, width, height, kind) else PointTransformStep(6).apply { scale = 1f
                                            point = FloatSize(0f, 0f)
                                            this.kind = kind
                                            scale = transformStep.scale }
                                        captureManager.addGraphicsStep(0, graphicsStep)
                                        captureManager.addOperationStep(0, replacement)
                                    }
                                    // A graphics step is placed through PlacementHelper with a
                                    // PanelActionHandler tied to the view model, in place of
                                    // runCaptureFlow.
                                    if (graphicsStep != null) {
                                        PlacementHelper.getInstance().start()
                                        PlacementHelper.placeLayer(graphicsStep, PanelActionHandler(graphicsStep, viewModel))
                                    } else {
                                        viewModel.runCaptureFlow()
                                    }
                                } else {
                                    viewModel.runCaptureFlow()
                                }
                            }
                        }
                    }
                    // Apply and cancel are checked separately; if both flags are set, the apply
                    // path sets saving first, so the cancel path is skipped.
                    if (request.cancel && !fragment.isBusy) {
                        if (!fragment.getScopeViewModel().saving) {
                            fragment.setLoading(true)
                            fragment.getScopeViewModel().saving = true
                            fragment.releaseTouchView()
                            fragment.getScopeViewModel().runCaptureFlow()
                        }
                    }
                }
            }
            else -> {
                val fragment = target as TabEditFragment
                fragment.isTransitioning = true
                fragment.transitionHelper.cancel()
                fragment.setLoading(true)
                LayerItemUtil.processAdjustLayer(fragment.areaViewModel.editState.layerSource.getCurrent(), false, false)
                fragment.getImageEditingViewModel().setMenuItem(null)
                fragment.setControlsEnabled(false)
                // The capture step runs in the fragment's lifecycleScope, so it ends with that
                // lifecycle; the teardown below runs at once without waiting for it.
                fragment.lifecycleScope.launch { performCaptureStep() }
                fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                fragment.getImageEditingViewModel().hideLayer()
                fragment.onPanelClosed()
                BaseEditFragment4.postVisibility(fragment, fragment.binding.viewPager, false)
                // exitCallback is optional, and the exit is reported last, after the view pager is
                // hidden.
                fragment.exitCallback?.onExit()
            }
        }
    }
}
