/*
 * Serves four screens through one callback, chosen by kind. Kind 0 handles an item pick on the AI
 * touch screen, 1 resets and closes the makeup screen, and 2 switches the face on the face adjust
 * screen. Any other value confirms layer choices from a preview dialog. Each branch casts the
 * fragment and the argument to the types it expects, so a mismatched pair throws
 * ClassCastException. Every branch returns Unit.
 */
package app.ui.edit

import adapter.RegionalAdjustmentAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import androidx.fragment.app.Fragment
import app.animation2.VisibilityAnimatorListener
import app.background.ColorCacheHolder
import app.events.EventBus
import app.collage.DualToggleMenuItem
import collage.EditorAction
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomMakeupBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import com.alnolix.midaza.utils.CommonUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.coordinator.CoordinatorAitouchFragment
import app.coordinator.FaceAdjustFragment
import app.dialog4.PreviewDialog
import doodle.PreviewTouchController
import app.events.model.ResetEvent
import app.facedetect.FaceDetectInfo
import layout.CropRegionTracker
import logging.Logger2
import app.editor2.EditorManager
import app.viewmodel3.CoordinatorViewModel2
import shared.FacialEnhancementViewModel
import app.makeup.state.DetectUIState
import app.sticker.item.MaskStickerItem
import touchmode.DrawMode
import touchmode.ToolMode
import app.edit.viewmodel.BaseEditViewModel2

class FacePresetListener(val fragment: Fragment, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        when (kind) {

            0 -> {
                val head = fragment as AiTouchFragment
                val pair = p0 as BaseEditViewModel2.DefaultNodeItem

                // While the AI touch view model is busy, the pick is ignored entirely, including
                // the page launch below.
                if (head.getAiTouchViewModel().isBusy) {
                    return Unit
                }

                val currentPosition = pair.position
                val currentStickerIndex = pair.item

                // A negative position or a null item skips mask setup, but the page tag,
                // coordinator page and edit state below still run.
                if (currentPosition >= 0 && currentStickerIndex != null) {
                    CropRegionTracker.getInstance().addListener(head)
                    // Single-mask mode is set first and is switched to multi-mask below only when
                    // detection results hold at least one face.
                    GLTouchManager.getInstance().setMode(DrawMode.Mask)
                    val y0 = head.getAiTouchViewModel()
                    val value = y0.detailState.value  as DetectUIState?
                    if (value != null) {
                        value.detectProperty?.let {
                            val personInfo = it.faceInfos

                            if (!personInfo.isNullOrEmpty()) {
                                // Picks the face with the largest calculateRatio. The comparison
                                // is strict, so the earlier face wins a tie: ratios 0.2, 0.5, 0.5
                                // select the second face.
                                var maxRatio = 0f
                                var targetFace: FaceDetectInfo? = null

                                for (item in personInfo) {
                                    val ratio = item.calculateRatio()
                                    if (ratio > maxRatio) {
                                        maxRatio = ratio
                                        targetFace = item
                                    }
                                }

                                // Fallback: 如果没有找到合适的faceInfo，使用第一个
                                if (targetFace == null) {
                                    // Reached when no ratio exceeds 0, for example when every
                                    // ratio is 0.
                                    targetFace = personInfo[0]
                                }

                                val rect2 = targetFace.rect


                                // Both lists keep detection order, so index i in the face-rect
                                // list and in the rect list refers to the same face.
                                val ms = ArrayList<RectF>().apply {
                                    personInfo.forEachIndexed { index, faceDetectInfo ->
                                        add(index, faceDetectInfo.faceRect)
                                    }
                                }
                                val rect = ArrayList<RectF>().apply {
                                    personInfo.forEachIndexed { index, faceDetectInfo ->
                                        add(index, faceDetectInfo.rect)
                                    }
                                }


                                // The mask tool is enabled and shown with every face region and
                                // sub-region, focused on the chosen face's rect, and given that
                                // face's faceIndex as its counter.
                                GLTouchManager.getInstance().run {
                                    setMode(DrawMode.MultiMask)
                                    bindMaskOperation(
                                        toolMode = ToolMode.FaceContour,
                                        config = PreviewTouchController.StateHolder().apply {
                                            enabled = true
                                            visible = true
                                            tool = 1
                                            stack.apply {
                                                threshold = 0.008f
                                                setRegions(ms.toTypedArray())
                                                setSubRegions(rect.toTypedArray())
                                                setRect(rect2)
                                                counter = targetFace.faceIndex
                                                replacement = Color.WHITE
                                                color = ColorCacheHolder.getInstance().fillColor
                                            }
                                        }
                                    )
                                }
                                val editor = y0.editor
                                // The editor action runs only after the mask operation is bound,
                                // so a screen without detected faces runs no action here.
                                editor.runner.invoke(EditorAction(editor, 1))


                            }
                        }
                    }

                    // For every valid pick, whether or not faces were found, intensity is reset to
                    // -1 and the touch mode is taken from the item's minWidth.
                    head.getAiTouchViewModel().let { aiTouchViewModel ->
                        currentStickerIndex.let { stickerItem ->
                            val biggest = stickerItem.minWidth

                            aiTouchViewModel.intensity = -1f
                            aiTouchViewModel.editor.currentTouchMode = biggest
                        }
                    }
                }
                // These steps run on every non-busy call, including invalid picks.
                CommonUtils.pageTag = head.getAiTouchViewModel().pageTag
                val sharedViewModel: CoordinatorViewModel2 =
                    head.sharedViewModel.value
                CoordinatorViewModel2.launchShowCoordinatePage(
                    sharedViewModel,
                    CoordinatorAitouchFragment::class.java
                )
                if (currentStickerIndex != null && currentStickerIndex is DualToggleMenuItem) {
                    head.syncTabSelection(currentStickerIndex)
                }

                head.updateBubbleLayout()
                // initialized is set before updateEditState receives state 1.
                head.initialized = true
                head.updateEditState(state = 1)

                return Unit
            }
            1 -> {
                val brush = fragment as MakeupFragment
                val fromUser = p0 as Boolean
                // The undo history is cleared before the makeup is restored, and undo and redo are
                // then reported as unavailable.
                brush.setEditLocked(true)
                brush.undoManager.clear()
                brush.makeupViewModel.restoreMakeup()
                brush.makeupViewModel.clearPresetSelection()
                EventBus.getInstance()
                    .post(event = ResetEvent(widgetName = 0))
                brush.setCompareVisible(false)
                // A null presetView skips the fade; otherwise the view goes from opaque to
                // transparent over 200 ms, and VisibilityAnimatorListener is given false.
                brush.presetView?.let { presetView ->
                    val animator = ObjectAnimator.ofFloat(presetView, View.ALPHA, 1.0f, 0.0f)
                    animator.setDuration(200)
                    animator.addListener(VisibilityAnimatorListener(presetView, false))
                    animator.start()
                }
                brush.resetSubMenu()
                brush.getEditViewModel().updateUndoRedo(
                    canRedo = false,
                    canUndo = false
                )
                // binding must be non-null here. The content container is hidden before
                // closeListener, if any, is notified.
                BaseEditFragment4.postVisibility(
                    brush,
                    (brush.binding!! as FragmentBottomMakeupBinding).contentContainer, false
                )
                brush.closeListener?.onClose()
                return Unit

            }
            2 -> {
                val fadeIn = fragment as FaceAdjustFragment
                val currentIndex = p0 as Int
                // Negative indices return before faceId changes, so the previous face stays
                // selected.
                if (currentIndex < 0) {
                    return Unit
                }
                Logger2.log("FaceEventFlow", " RequestPerformSwitchFaceCoordinator ")
                fadeIn.faceId = currentIndex
                val aiPickManager: FacePageInfoRepository =
                    fadeIn.repository
                val allAiPickItem: RegionalAdjustmentAdapter? =
                    fadeIn.regionalAdapter
                // With no adapter, or with a null or empty item list, only faceId changes.
                if (allAiPickItem != null) {
                    val allAiPickItem1: List<FacialEnhancementViewModel.AdjustmentRegion>? = allAiPickItem.items
                    if (allAiPickItem1 == null || allAiPickItem1.isEmpty()) {
                        return Unit
                    }
                    // The stored position indexes items directly below, so it must be a valid
                    // index into that list.
                    val regionalAdjust: Int = aiPickManager.getRegionalAdjust(fadeIn.faceId)

                    allAiPickItem.selectedPosition = regionalAdjust
                    allAiPickItem.notifyDataSetChanged()
                    allAiPickItem.notifyDataSetChanged()
                    // The same position is written back for this face before the matching region
                    // is published to the view model.
                    aiPickManager.updateRegionalAdjust(
                        fadeIn.faceId,
                        regionalAdjust
                    )
                    val aiPickViewModel: FacialEnhancementViewModel =  fadeIn.viewModel
                    aiPickViewModel.selectedRegion.setValue(allAiPickItem1[regionalAdjust])
                }
                return Unit
            }
            else -> {
                val brush = fragment as PreviewDialog
                val fromUser = p0 as View
                // The dialog is dismissed before any selection work; when layers is null, nothing
                // else happens.
                brush.dismiss()
                val list = brush.layers // ArrayList<EditPreviewItem>
                if (list != null) {
                    val layerManager =
                        EditorManager.getInstance(AppApplication.appContext).layerManager


                    // Every preview item is marked selected. For each one, if the manager's
                    // current selection is a MaskStickerItem, clearSelection is called with that
                    // preview item.
                    list.forEach { editPreviewItem ->
                        editPreviewItem.selected = true
                        layerManager.findSelectedItem()?.let { selectedItem ->
                            if (selectedItem is MaskStickerItem) {
                                layerManager.clearSelection(editPreviewItem)
                            }
                        }
                    }
                    // The listener, if set, receives the whole list.
                    brush.listener?.onItemsSelected(items = list)
                }
                return Unit
            }
        }
    }
}
