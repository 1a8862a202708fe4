/*
 * Routes a one-argument callback to a fragment chosen by the type code fixed at construction. Both
 * the target and the argument are cast to what that branch expects, so a mismatched pair fails
 * with ClassCastException. Type 0 commits a body edit, either by switching the bottom bar or by
 * writing the style's sticker state into the active history step and placing the layer. Type 1
 * switches an HSL picker between capture mode and list selection, type 2 clears a reshape progress
 * flag, and any other type appends a tree node. Each branch returns Unit.
 */
package app.ui.edit

import android.view.View
import app.events.EventBus
import app.util2.AnalyticsLogger
import app.editor.PlacementHelper
import app.edit.viewmodel.ConfirmListener
import app.history.CommandHistoryManager
import app.history.StepConfig
import app.editor3.LayerItemUtil
import app.capture2.CaptureHolder
import app.capture2.AdWrapperListener
import com.afollestad.materialdialogs.MaterialDialog
import app.tree.TreeEditor
import app.tree.node.TreeNode
import detect.DetectStatus
import com.android.billingclient.api.HslPickerCaptureListener
import java.util.ArrayList

// Dispatches a callback to one of several owners, chosen by type
internal class ActionHandler2(
    private val target: Any, // Containing fragment instance
    private val type: Int    // 0=Body, 1=HSL, 2=Reshape, else=TreeEditor
) : Function1<Any?, Any?> {

    /**
     * The when has no else branch, and types 0 to 2 return inside it, so only other codes reach
     * the tree-node code below.
     */
    override fun invoke(data: Any?): Any? {
        when (type) {
            0 -> {
                val fragment = target as BodyEditFragment
                val anchorView = data as View
                // Nothing happens while an adjustment is running, back handling is skipped or
                // detection is loading. Because adjusting is set to true further down, a second
                // call returns here until something clears it.
                if (fragment.bodyViewModel.adjusting || fragment.skipBackHandling || fragment.loadState === DetectStatus.Loading) return Unit
                // When the selected menu item has a fragment class, only the bottom bar changes;
                // the commit path runs only when there is none.
                if (fragment.selectedMenuItem?.fragmentClass != null) {
                    fragment.bodyViewModel.updateBottomBar(true, false)
                } else {
                    fragment.bodyViewModel.updateBottomBar(false, false)
                    fragment.bodyViewModel.adjusting = true
                    val vm = fragment.bodyViewModel
                    val styleConfig = vm.styleConfig
                    if (StepConfig.getInstance().hasActiveStep()) {
                        val activeStep = styleConfig.getFirstGraphicsStep()
                        if (activeStep != null) {
                            // A null item state gives a null id and takes the else branch. Only id
                            // 0 also copies the sticker state into the history's own item.
                            when (CommandHistoryManager.HOLDER.instance.history.getItemState()?.itemId) {
                                0 -> {
                                    CommandHistoryManager.HOLDER.instance.history.getItemState()?.containerItem?.getLayerInfo()?.stickerLayerState =
                                        styleConfig.getStickerLayerState()
                                    activeStep.containerItem.getLayerInfo().stickerLayerState = styleConfig.getStickerLayerState()
                                }

                                else -> {
                                    activeStep.containerItem.getLayerInfo().stickerLayerState = styleConfig.getStickerLayerState()
                                }
                            }
                            // Texture sizes are refreshed and the step is recorded in history
                            // before the layer is placed, with ConfirmListener reporting back to
                            // the same view model.
                            LayerItemUtil.refreshTextureSizes()
                            CommandHistoryManager.HOLDER.instance.addStep(activeStep)
                            PlacementHelper.placeLayer(
                                activeStep, ConfirmListener(vm)
                            )
                        }
                    } else {
                        vm.applyBodyConfig()
                    }
                }
                return Unit
            }

            1 -> {
                val fragment = target as HslFragment
                val anchorView = data as View
                if (fragment.suppressPreview) {
                    fragment.refreshPreview(true)
                    fragment.selectedItem = null
                    fragment.pendingColor = null
                    fragment.colorAdapter.setSelectedPosition(-1)
                    val viewModel = fragment.hslViewModel
                    val callback = HslPickerCaptureListener(viewModel)
                    try {
                        val holder = CaptureHolder.renderer
                        if (holder != null) {
                            val listener = AdWrapperListener(callback)
                            // The frame listener is written under the renderer's lock. Any
                            // exception is swallowed, so the analytics event below is still sent.
                            synchronized(holder) { holder.pendingFrame = listener }
                        }
                    } catch (e: Throwable) {
                        // Failures while registering the listener are ignored
                    }
                    AnalyticsLogger.sendEvent(2, EventBus.getInstance())
                } else {
                    fragment.resetPickerState()
                    val position = fragment.colorAdapter.pendingPosition
                    fragment.colorAdapter.setSelectedPosition(position)
                    fragment.binding!!.colorList?.post(
                        HslColorScroller(
                            fragment,
                            position
                        )
                    )
                    // getOrNull passes null when the pending position is out of range, for example
                    // -1.
                    fragment.selectHslItem(fragment.colorAdapter.items.getOrNull(position))
                }
                return Unit
            }

            2 -> {
                val fragment = target as ReshapeFragment
                val dialog = data as MaterialDialog
                fragment.showingProgress = false
                BaseFragment.sendInitEvent()
                return Unit
            }
        }
        // nameStack must be an ArrayList; an empty stack passes a null name.
        val fragment = target as TreeEditor
        val node = data as TreeNode
        fragment.appendNode(
            (fragment.nameStack as ArrayList<*>).lastOrNull() as String?,
            node
        )
        return Unit
    }
}
