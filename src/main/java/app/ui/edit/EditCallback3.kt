/*
 * One callback class serves four editing fragments, and mode chooses the branch. Modes 0 and 1
 * react to a Boolean by moving their fragment to EditLevel.Level2 and switching touch to
 * DrawMode.Doodle. Mode 2 applies a slider opacity to the current hair item. The remaining branch
 * finishes a refine unlock: it rolls the pending refine back when no reward was granted, or runs
 * or applies it when one was.
 */
package app.ui.edit

import editbottom.EditFragment
import app.curve.RefineItemList
import app.data2.BeautyLayer
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.edit.viewmodel.BgBlurViewModel
import app.events.EventBus
import app.events.model.ResetEvent
import app.image.ImageUtils
import interpolation.Interpolation
import app.loader.CutoutEffectCache
import logging.Logger2
import app.makeup.state.ControlsViewModel
import app.makeup.state.UnlockResponse
import app.navigation.FragmentNavigator
import app.session.KeyRegistry
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode
import app.util2.PrefsHelper
import app.viewmodel3.ImageEditingViewModel2
import app.coordinator.CoordinatorBgBlurFragment
import app.coordinator.CoordinatorCutoutEditFragment
import app.ui.aiprocessing.RefineProcessingFragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBgBlurBinding
import com.alnolix.midaza.databinding.FragmentBottomCutoutEffectBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import doodle.DoodleTouchHandler

class EditCallback3(private val target: BaseFragment<*>, private val mode: Int) : (Any?) -> Unit {
    
    // mode selects which fragment this callback belongs to
    override fun invoke(o: Any?) {
        // Modes 0, 1 and 2 cast target to EditFragment, CutoutEffectFragment and
        // HairColorFragment. Any other mode treats it as RefineFragment. A target of the wrong
        // type throws ClassCastException.
        when (mode) {
            // Runs only when o is true. A null or false value, or a current layer without a valid
            // brush bitmap, leaves the fragment unchanged.
            0 -> {
                val fragment = target as EditFragment
                val enabled = o as Boolean?
                if (enabled != null && enabled) {
                    fragment.editViewModel
                    val layer = BgBlurViewModel.getCurrentLayer()
                    if (ImageUtils.isValid(layer?.brushBitmap)) {
                        fragment.bgViewModel.resetPanel()
                        fragment.editLevel = EditLevel.Level2
                        val layoutBinding = fragment.binding
                        val blushEraserEditLayout = layoutBinding.blushEraserEditLayout
                        val pagerBinding = fragment.binding
                        val bgPager = pagerBinding.bgPager
                        // The panels slide out and touch switches to doodle before the operation
                        // menu animates away, with MenuAnimatorListener passed as that animation's
                        // listener.
                        fragment.slideOutPanels(blushEraserEditLayout, bgPager)
                        fragment.setTouchMode(DrawMode.Doodle)
                        fragment.updateToolColors(false)
                        fragment.panelViewModel.resultHolder.visible.value = true
                        fragment.sharedViewModel.hideCoordinatePage(CoordinatorBgBlurFragment::class.java)
                        fragment.updateBannerVisibility()
                        fragment.animateOperationMenu(false, MenuAnimatorListener(fragment))
                    }
                }
            }
            1 -> {
                val fragment = target as CutoutEffectFragment
                // Only an explicit false stops here. Null or any other value continues, because o
                // is compared with false and not cast.
                if (o == false) {
                    return
                }
                fragment.editLevel = EditLevel.Level2
                val effectEditLayout = fragment.binding.effectEditLayout
                val cutoutEffectList = fragment.binding.cutoutEffectList
                fragment.showLoading(true)
                fragment.isLoading = true
                fragment.slideInView(effectEditLayout)
                fragment.slideOutView(cutoutEffectList)
                val drawMode = DrawMode.Doodle
                val touchBase = GLTouchManager.getInstance().doodleCallback.shape
                // Any shape handler already installed is released before the canvas flags, the
                // draw mode and the doodle operation change.
                if (touchBase != null) {
                    touchBase.onRelease()
                }
                com.google.android.play.core.integrity.CanvasTouchFlags.focusEnabled = true
                com.google.android.play.core.integrity.CanvasTouchFlags.transformEnabled = true
                GLTouchManager.getInstance().mode = drawMode
                val touchManager = GLTouchManager.getInstance()
                val gestureMode = GestureMode.BgBlur
                // The brush parameters are enabled and active, with alpha 0.1 and realtime style,
                // and are applied under GestureMode.BgBlur.
                val params = ShapeTouchHandler.ShapeParams()
                params.enabled = true
                params.active = true
                val brushStyle = params.style
                brushStyle.alpha = 0.1f
                brushStyle.style = BrushMode.Realtime
                touchManager.applyDoodleOperation(gestureMode, params)
                // The shape handler is read again after applyDoodleOperation, so the preview
                // bitmap and the listener go to whichever handler that call left in place. Each
                // doodle result is pushed to the effect controller, and nothing is pushed while
                // the controller is null.
                val handler = GLTouchManager.getInstance().doodleCallback.shape
                if (handler is DoodleTouchHandler) {
                    handler.loadBitmap(fragment.effectViewModel.getCutoutProperty().preview)
                    handler.doodleListener = DoodleTouchHandler.DoodleListener { fragment.effectViewModel.cutoutEffectManager.controller?.push(it) }
                }
                // The eraser bubble is posted 460 ms later only while this preference flag is
                // still false. appContext must be non-null, or the !! throws.
                if (!PrefsHelper.readPrefBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "hasShownCutoutBackgroundEraser",
                        false
                    )
                ) {
                    fragment.binding.layoutEraser.postDelayed(BubbleInflater(fragment), 460)
                }
                fragment.updateToolColors(false)
                val bgProperty = fragment.effectViewModel.getCutoutProperty().text
                val cache = CutoutEffectCache.holder.getInstance()
                val bgPath = bgProperty.getText()
                // The background state is updated from the cache entry whose name matches the text
                // of the cutout property.
                fragment.updateBackgroundState(cache.findByName(bgPath))
                fragment.eraserViewModel.hideCoordinatePage(CoordinatorCutoutEditFragment::class.java)
                fragment.imageEditingViewModel.resetPanel()
                val eventBus = EventBus.getInstance()
                val resetEvent = ResetEvent(4)
                EventBus.post(resetEvent)
                fragment.imageEditingViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
            }
            2 -> {
                val fragment = target as HairColorFragment
                // A null state, or one whose enabled is false, does nothing.
                val state = o as ControlsViewModel.ValueState?
                if (state != null) {
                    val opacity = state.value
                    if (state.enabled) {
                        Logger2.debug(fragment.logTag, "opacity = $opacity")
                        // The slider value is a percentage. For example, 50 gives a ratio of 0.5,
                        // which feeds the interpolation and sets angle back to 50.0.
                        val ratio = opacity.toFloat() / 100.0f
                        val viewModel = fragment.hairViewModel
                        val editState = viewModel.hairState
                        val value = Interpolation.interpolate(1f, ratio, 0.3f, ratio)
                        val item = editState.current()
                        if (item != null) {
                            item.opacity.alpha = value
                        }
                        viewModel.angle = ratio * 100.0f
                        val operation = viewModel.operationHistory.getCurrentStep()
                        if (operation is BeautyLayer) {
                            val layer = operation
                            if (layer.hasOverlay()) {
                                layer.offsetY = value
                            }
                        }
                        // applyHairEffect runs after the item alpha, the angle and any overlay
                        // offset are updated. The overlay offset is set only when the current
                        // history step is a BeautyLayer that has an overlay.
                        viewModel.applyHairEffect(true)
                    }
                }
            }
            else -> {
                val refineFragment = target as RefineFragment
                // A null response returns before anything changes. Any other response clears
                // autoRefineRequested, whatever the outcome.
                val response = o as UnlockResponse? ?: return
                refineFragment.autoRefineRequested = false
                val refineItems = RefineItemList.refineItems
                // An itemId with no matching refine item only clears the dialog state.
                val refineItem = RefineItemList.findByPart(response.itemId) ?: run {
                    refineFragment.editorViewModel.dialogState.value = null
                    return
                }
                val part = refineItem.part
                // Without a reward, the pending refine is rolled back. The processing fragment is
                // dismissed if it is found, the processor stops, pending and refine state reset,
                // and the selection is refreshed.
                if (!response.reward) {
                    val fragment = FragmentNavigator.findFragment(refineFragment.hostActivity, RefineProcessingFragment::class.java)
                    if (fragment is RefineProcessingFragment) {
                        fragment.dismissSelf()
                    }
                    refineFragment.clearPending()
                    val viewModel = refineFragment.refineViewModel
                    viewModel.taskProcessor.processor.running = false
                    if (viewModel.pendingResult == null) {
                        viewModel.resetPending()
                    } else {
                        viewModel.resetPending()
                    }
                    refineFragment.refineViewModel.resetState()
                    refineFragment.refreshSelection()
                    refineFragment.editorViewModel.dialogState.value = null
                } else {
                    refineFragment.editorViewModel.resetPanel()
                    // A once-for-free unlock records the part and the selected face index as
                    // pending, then starts the refine. Otherwise the composed key, when non-null,
                    // is added to seenKeys, the processor resumes, any pending result is applied
                    // and the selected adapter row is redrawn.
                    if (response.isOnceForFree) {
                        refineFragment.pendingPart = part
                        refineFragment.pendingIndex = refineFragment.refineViewModel.selectedFaceIndex
                        refineFragment.performRefine(part, false)
                    } else {
                        val seenKeys = KeyRegistry.seenKeys
                        val index = refineFragment.refineViewModel.selectedFaceIndex
                        val unlockFeature = response.unlockFeature
                        val key = KeyRegistry.composeKey(index, unlockFeature)
                        if (key != null) {
                            KeyRegistry.seenKeys.add(key)
                        }
                        val viewModel = refineFragment.refineViewModel
                        viewModel.taskProcessor.processor.running = true
                        val pending = viewModel.pendingResult
                        if (pending != null) {
                            viewModel.applyRefineResult(pending.response)
                        }
                        val adapter = refineFragment.refineAdapter
                        val selected = adapter.selectedIndex
                        adapter.notifyItemChanged(selected)
                    }
                    refineFragment.editorViewModel.dialogState.value = null
                }
            }
        }
    }
}
