/*
 * Handles three callbacks, chosen by kind. Kind 0 is a dialog action that starts a cloud expand.
 * Kind 1 applies lift seekbar changes and records them. The remaining kind handles gesture
 * visibility events for DetachFragment. The detach branch either starts or finishes a detach at
 * Level1, or resets the layer stack and cutout textures at Level2, and finishDetach follows
 * whenever the gesture is released. Each branch casts target and arg to its own expected types and
 * returns Unit.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.CapturingDialogView
import app.itemtype.EditLevel
import app.makeup.state.SeekbarControlInfo
import hb.GestureMonitor
import app.edit.viewmodel.CutoutResetTask
import app.executor.KotlinTaskQueue
import app.image.ColorUtils
import app.billing2.SubscriptionManager
import app.locale.LocaleUtils
import app.analytics2.UsageTracker
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import app.editor4.RefreshAction
import sollelia.BaseTouchHandler2

class OperationCallback(
    private val target: Any,
    private val kind: Int
) : kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                target as AIEditExpandFragment
                arg as MaterialDialog
                // Without a network only a toast is shown. With a network, a second expand is not
                // started while a task is still running.
                if (!ColorUtils.isNetworkConnected(AppApplication.mContext)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                } else if (!target.expandViewModel.isTaskRunning()) {
                    target.expandViewModel.performCloudExpand(false)
                }
                return Unit
            }
            1 -> {
                target as LiftFragment
                // A null info ends the call. The guards below also skip the call if the fragment
                // is not ready or if the info belongs to another feature.
                val info = arg as SeekbarControlInfo? ?: return Unit
                val process = info.intensity
                val needPushHistory = info.addToHistory

                if (!target.isReady()) return Unit
                if (info.featureId != "lift") return Unit
                Logger2.log(
                    "LiftFragment",
                    "setupSeekbar seekbarOperationInfo process:$process id ${info.id}"
                )
                // The intensity is always applied. Reporting, menu state and logging below only
                // run when the change should be pushed to history.
                target.getLiftViewModel().setIntensity(process, needPushHistory, info.fromUser)
                if (!needPushHistory) return Unit
                val isPro = SubscriptionManager.getInstance(target.activity).isPro()
                val feature = target.getBodyViewModel().getAvailableItems("lift", isPro)
                target.reportEvent("lift", feature)
                val model = target.menuAdapter.selectedItem ?: return Unit
                val type = model.type
                // The menu item counts as edited whenever the intensity is non-zero. For example,
                // type 2 at 0.5 marks the item and logs "Forehead". Types outside 0 to 4 update
                // state but log nothing.
                target.menuAdapter.setItemState(type, process != 0.0f)
                when (type) {
                    0 -> target.getLiftViewModel().logger.addEvent("Eyes")
                    1 -> target.getLiftViewModel().logger.addEvent("Midface")
                    2 -> target.getLiftViewModel().logger.addEvent("Forehead")
                    3 -> target.getLiftViewModel().logger.addEvent("Contour")
                    4 -> target.getLiftViewModel().logger.addEvent("Mouth")
                }
                return Unit
            }
            else -> {
                val target = target as DetachFragment
                arg as GestureMonitor.VisibilityEvent

                // Visibility events are ignored entirely while a detach is running, the fragment
                // is closing, or an animation is playing.
                if (target.getDetachViewModel().isDetaching
                    || target.isClosing
                    || target.isAnimating()
                ) {
                    return Unit
                }
                // The triggered handling sits in a run block so return@run can leave it early
                // without skipping the released check below.
                if (arg.triggered) run {
                    val view: CapturingDialogView? =
                        target.requireActivity().findViewById(R.id.layout_capturing)
                    if ((view != null && view.isShowing()) || target.isClosing) return@run
                    if (target.level == EditLevel.Level1) {
                        if (target.interceptDetach()) return@run
                        // If a result already exists the detach finishes. Otherwise a new detach
                        // starts: the detaching flag is set, the layer stack is emptied, the
                        // original view is turned off, the render is refreshed and the state is
                        // saved.
                        if (target.getDetachViewModel().getEditState().hasResult()) {
                            target.finishDetach()
                        } else {
                            target.hideGuide()
                            target.showLoading(true)
                            target.getDetachViewModel().isDetaching = true
                            val stack = target.layerStack
                            stack.selection.reset()
                            stack.extraLayers.clear()
                            stack.mainLayers.clear()
                            val viewModel = target.getDetachViewModel()
                            UsageTracker.usedFeatures.add("Cutout_Detach")
                            val controller = viewModel.renderController
                            controller.getRenderState().showOriginal = false
                            controller.action.invoke(RefreshAction())
                            viewModel.saveState()
                        }
                    }
                    if (target.level == EditLevel.Level2) {
                        val e = target.getDetachViewModel()
                        val stack = e.layerStack
                        try {
                            val cutoutOutput = e.getEditState().cutoutOutput
                            // This is read before extraLayers is cleared on the next lines, so it
                            // reflects whether extra layers existed when the stop began.
                            val removeExtraCutoutTextureWhenStop = stack.hasExtraLayers()
                            val extraLayers = stack.extraLayers
                            stack.selection.reset()
                            extraLayers.clear()
                            stack.mode = 0
                            // For output type 0 the extra texture is prepared and then removed.
                            // For type 1 a CutoutResetTask is queued on KotlinTaskQueue and the
                            // texture is removed directly. Both types clear the selected index and
                            // show progress.
                            if (cutoutOutput.type == 0) {
                                e.setSelectedIndex(-1)
                                if (removeExtraCutoutTextureWhenStop) {
                                    e.prepareTexture()
                                    val editLayer = if (stack.mode == 2) {
                                        extraLayers.getLayer(0)
                                    } else {
                                        stack.mainLayers.getLayer(0)
                                    }
                                    editLayer?.let { it.item.getRenderState().cutoutState.texture.handle }
                                    e.removeExtraTexture()
                                }
                                target.showProgress(true, 200f)
                            }
                            if (cutoutOutput.type == 1) {
                                KotlinTaskQueue.getInstance().execute(CutoutResetTask(e))
                                e.setSelectedIndex(-1)
                                if (removeExtraCutoutTextureWhenStop) {
                                    e.removeExtraTexture()
                                }
                                target.showProgress(true, 200f)
                            }
                            e.updatePreview(true)
                        } catch (ignored: Throwable) {
                        }
                        target.showProgress(false, null)
                        val handler = DetachFragment.getActiveTool()
                        if (handler is BaseTouchHandler2) {
                            // Only a BaseTouchHandler2 tool is flagged for reset. Other tool types
                            // are left as they are.
                            handler.needReset = true
                        }
                        target.exitEditMode()
                    }
                }
                // The release check runs even when the triggered block returned early, so a
                // released gesture always reaches finishDetach.
                if (arg.released) {
                    target.finishDetach()
                }
                return Unit
            }
        }
    }
}
