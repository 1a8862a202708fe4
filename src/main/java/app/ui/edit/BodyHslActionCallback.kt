/*
 * Dispatches one observed value to an edit-screen handler picked by the fixed type code. Code 0
 * applies or cancels a muscle adjustment, and 1 turns body auto-adjust slider changes into
 * undoable controller actions and refreshes the pro-unlock prompt. Code 2 closes the HSL page and
 * hands control back to the editor, and any other code forwards a Boolean to the home screen's pro
 * state. The fragment is cast per branch, so each code must be paired with its fragment class.
 * Branch 1 holds most of the logic: it maps the controller's mode to an action, and for one mode
 * computes a new output size and crop rectangle before recording them.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import debug.DebugFlags
import app.edit2.FeatureValueCache2
import app.edit2.HslRepository
import app.editor.EventLogger
import app.editor3.LayerItemUtil
import app.editor4.ApplyTransformRect
import app.editor4.BorderHeightUpdate
import app.editor4.BorderWidthUpdate
import app.editor4.SetBeautyValueJ
import app.editor4.SetBeautyValueK
import app.editor4.SetBrightnessAction
import app.editor4.SetContrastTask
import app.editor4.SetExposureTask
import app.editor4.SetLightTask
import app.editor4.SetOpacityAction
import app.editor4.SetRenderValueTask
import app.editor4.SetSaturationTask
import app.editor4.SetSharpenTask
import app.editor4.SetTintTask
import app.events.EventBus
import app.events.model.AdjustEvent2
import app.events.model.AdjustEventTrack
import app.geom.FloatSize
import app.geom.IntSize
import app.graphics.overlay.cachedCompensation
import app.graphics.overlay.clampTransformedRect
import app.image.ChecksumUtils
import app.image.FaceBoundsCalculator
import app.imageutil.ImageState
import logging.Logger2
import app.makeup.state.CancelApplyRequest
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.SeekbarControlInfo
import app.makeup.state.UnlockStyle
import app.model2.Transform2D
import app.ui.HomeFragment
import app.util2.PrefsHelper
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.PreviewTouchController
import kotlinx.coroutines.Dispatchers
import selective.AdjustState

class BodyHslActionCallback(
    val fragment: Fragment,
    val type: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val target = fragment as AIMuscleFragment
                val confirm = p1 as CancelApplyRequest
                // The whole request is dropped until the fragment's view is ready.
                if (target.isViewReady) {
                    val vm = target.aiMuscleViewModel
                    // Apply runs only when the fragment is neither saving nor animating and the
                    // view model is neither busy nor locked. When canApplyNow is false, the UI and
                    // view model are marked busy before applying, so the cancel check below then
                    // sees busy and skips.
                    if (confirm.apply && !target.isSaving && !target.isAnimating && !vm.busy && !vm.menuState.config.locked) {
                        if (vm.canApplyNow()) {
                            vm.applyAdjust()
                        } else {
                            target.setBusyState(true)
                            vm.busy = true
                            vm.applyAdjust()
                        }
                    }
                    // Cancel uses the same guards. If both flags are set and apply ran without
                    // marking busy, cancel runs as well.
                    if (confirm.cancel && !target.isSaving && !target.isAnimating && !vm.busy && !vm.menuState.config.locked) {
                        if (vm.canApplyNow()) {
                            vm.cancelAdjust()
                        } else {
                            target.setBusyState(true)
                            vm.busy = true
                            vm.cancelAdjust()
                        }
                    }
                }
                Unit
            }
            1 -> {
                val target = fragment as BodyAutoAdjustFragment
                // A null control info ends the branch with no effect.
                val info = p1 as SeekbarControlInfo? ?: return Unit
                // A change arriving while the fragment is detached or a save is in progress is
                // dropped.
                if (!target.isAdded || target.adjustViewModel.saving) return Unit

                val addToHistory = info.addToHistory
                val intensity = info.intensity
                // Only user-driven slider changes are handled; programmatic updates do nothing in
                // this branch.
                if (info.fromUser) {
                    Logger2.log("BodyAutoAdjustFragment", "seekbarOperationInfo intensity $intensity")
                    val vm = target.adjustViewModel
                    val featureType = info.id
                    // While an update is pending, the controller is left untouched, but the
                    // history refresh below still runs when addToHistory is set.
                    if (!vm.updatePending) {
                        // Events are logged only for committed, non-zero changes whose id has a
                        // name in this table. Unknown ids map to an empty string and are skipped.
                        if (addToHistory && intensity != 0.0f) {
                            val id = when (featureType) {
                                6212 -> "Neck"
                                6208 -> "Legs"
                                6210 -> "Arms"
                                6201 -> "Head"
                                6209 -> "Straight"
                                6206 -> "Hips_Lift"
                                6213 -> "Neck_Thickness"
                                6203 -> "Belly"
                                6214 -> "Neck_Length"
                                6205 -> "Hips"
                                6202 -> "Breasts"
                                6204 -> "Waist"
                                6207 -> "Length"
                                6211 -> "Shoulders"
                                else -> ""
                            }
                            if (id.isNotEmpty()) {
                                vm.bodyAutoToggle.addEvent(id)
                            }
                        }
                        val controller = vm.controller
                        // Each action object is itself a function value. undoStack runs it inside
                        // controller.undoCallback, so the change goes through the controller's
                        // undo handling.
                        val undoStack = { task: () -> Any? -> controller.undoCallback { task() } }
                        // isAdjusting is set before dispatch, even when detectMode matches none of
                        // the cases below.
                        controller.isAdjusting = true
                        // Dispatch is keyed on the controller's detectMode, not on info.id, which
                        // only names the logged event.
                        when (controller.detectMode) {
                            6201 -> undoStack(SetBrightnessAction(controller, intensity))
                            6202 -> undoStack(SetRenderValueTask(controller, intensity))
                            6203 -> undoStack(SetLightTask(controller, intensity))
                            6204 -> undoStack(SetSaturationTask(controller, intensity))
                            6205 -> undoStack(SetContrastTask(controller, intensity))
                            6206 -> undoStack(SetSharpenTask(controller, intensity))
                            6207 -> {
                                val bitmapSize = controller.refSize
                                // The raw intensity is stored on the controller before the size
                                // computation uses it.
                                controller.intensityValue = intensity
                                val action = controller.validator
                                val baseBound = controller.baseRect
                                val pivot = controller.pair
                                val face = action.computeScopeRect(baseBound, pivot, intensity)
                                // The scope span is the sum of the three parts of the computed
                                // scope rectangle. The base rectangle's width is later divided by
                                // it.
                                val scopeSpan = (face.part1 + face.part2 + face.partX).toDouble()
                                val scopeWidth = baseBound.width().toDouble()
                                // Intensities within 0.001 of 1 snap to exactly 1.0, which later
                                // selects the unchanged bitmap size.
                                val desc = if (Math.abs((intensity - 1.0f).toDouble()) <= 0.001) 1.0 else intensity.toDouble()
                                val width = bitmapSize.width.toDouble()
                                val height = bitmapSize.height.toDouble()
                                val t = Math.abs(desc - 1.0) / 0.25
                                // The target ratio blends the scope ratio with the bitmap ratio by
                                // t = |desc − 1| / 0.25. For example, intensity 1.125 gives t =
                                // 0.5. With scopeWidth/scopeSpan = 0.8 and a 1000×1500 bitmap, the
                                // result is 0.5·0.8 + 0.5·0.667 ≈ 0.733. Once intensity is more
                                // than 0.25 away from 1, t exceeds 1 and the blend extrapolates.
                                val interp = t * (scopeWidth / scopeSpan) + (1.0 - t) * (width / height)
                                // The ratio is floored at 1e-6 so the later division by it cannot
                                // hit zero or go negative.
                                val targetRatio = if (interp < 1.0E-6) 1.0E-6 else interp
                                val bounds = FaceBoundsCalculator.computeBounds(ImageState.originalSize, targetRatio.toFloat())
                                val computed = FaceBoundsCalculator.computeSize(targetRatio.toFloat(), bitmapSize.width, bitmapSize.height)
                                var curW = computed.width.toDouble()
                                var curH = computed.height.toDouble()
                                val cap = 1440.0
                                // If the computed size's longer side is below 1440, the width is
                                // recomputed against a 1440×1440 bound and the height derived from
                                // the ratio. At ratio 0.75, for example, the height is the new
                                // width divided by 0.75.
                                if (Math.max(curW, curH) < cap) {
                                    curW = FaceBoundsCalculator.computeWidth(targetRatio.toFloat(), cap.toInt(), cap.toInt()).width.toDouble()
                                    curH = curW / targetRatio
                                }
                                // At exactly 1.0 the output is the bitmap's own size, overriding
                                // both computations above.
                                if (desc == 1.0) {
                                    curW = width
                                    curH = height
                                }
                                controller.outWidth = ChecksumUtils.roundDoubleToInt(curW)
                                controller.outHeight = ChecksumUtils.roundDoubleToInt(curH)
                                val outRatio = controller.outWidth.toDouble() / controller.outHeight
                                val existing = controller.losslessSize
                                val nextW = existing.width
                                // The lossless size keeps its width and takes a height matching
                                // the new output ratio. For example, an output of 1080×1440 gives
                                // ratio 0.75, so a width of 900 yields a height of round(900 /
                                // 0.75) = 1200.
                                val rounded = ChecksumUtils.roundDoubleToInt(nextW / outRatio).toFloat()
                                controller.losslessSize = FloatSize(nextW, rounded)
                                val item = controller.photoItem()
                                val pivotX = ImageState.originalSize.width
                                val pivotY = ImageState.originalSize.height
                                // The transform is created once from the first photo item and then reused
                                if (cachedCompensation == null) {
                                    cachedCompensation = Transform2D(item.offsetX, item.offsetY, item.scale, 0)
                                }
                                val transform = cachedCompensation!!
                                // The bounds are clamped through the cached transform, using the
                                // original image size as the pivot.
                                val rect = clampTransformedRect(transform, pivotX, pivotY, bounds)
                                undoStack(ApplyTransformRect(controller, rect, outRatio, bounds))
                                // The touch tool and scope rectangle are updated only for
                                // committed changes, not while dragging.
                                if (addToHistory) {
                                    val losslessSize = controller.losslessSize
                                    val comparedLosslessSize = controller.comparedLosslessSize
                                    Logger2.log("BodyAutoAdjustController", "losslessSize: $losslessSize comparedLosslessSize $comparedLosslessSize")
                                    val tool = GLTouchManager.getInstance().touchCallback
                                    if (tool is PreviewTouchController) {
                                        // startPoint carries the output size and endPoint the
                                        // scope width and span. startAngle and endAngle carry the
                                        // pivot coordinates, and radius carries the intensity.
                                        val touchState = AdjustState()
                                        touchState.scopeRect.set(bounds)
                                        touchState.startPoint = IntSize(controller.outWidth, controller.outHeight)
                                        touchState.endPoint = IntSize(scopeWidth.toInt(), scopeSpan.toInt())
                                        touchState.startAngle = pivot.x
                                        touchState.endAngle = pivot.y
                                        touchState.radius = intensity
                                        tool.tool?.onTouch(touchState)
                                    }
                                    // The controller's scope rectangle is set after the tool has
                                    // been notified, to the same bounds.
                                    controller.scopeRect.set(bounds)
                                    val bus = EventBus.getInstance()
                                    bus.post(AdjustEventTrack(outRatio.toFloat(), false, false))
                                }
                            }
                            6208 -> undoStack(SetExposureTask(controller, intensity))
                            6209 -> undoStack(SetTintTask(controller, intensity))
                            6210 -> undoStack(SetBeautyValueJ(controller, intensity))
                            6211 -> undoStack(SetBeautyValueK(controller, intensity))
                            6212 -> undoStack(SetOpacityAction(controller, intensity))
                            6213 -> undoStack(BorderWidthUpdate(controller, intensity))
                            6214 -> undoStack(BorderHeightUpdate(controller, intensity))
                        }
                        // The log call runs after every change handled here, whether or not a mode
                        // matched.
                        EventLogger.log(true, EventBus.getInstance())
                    }
                    if (addToHistory) {
                        // History commits refresh every row with a partial payload instead of
                        // rebinding whole items.
                        target.updateItemsChangedState()
                        val adapter = target.itemAdapter
                        val itemCount = adapter.items.size
                        for (idx in 0 until itemCount) {
                            adapter.notifyItemChanged(idx, "circlePointIndicator")
                        }
                        // Without a selected item, the pro checks are skipped entirely.
                        val selected = adapter.getSelectedItem()
                        if (selected != null) {
                            val ctx = target.context
                            val sub = SubscriptionManager.getInstance(ctx)
                            // For pro users, or when the selected item is ad-aware,
                            // proUnlockRequested keeps its previous value.
                            if (!sub.isPro && !selected.isAdAware()) {
                                val cache = target.unreliableCache
                                val store = SubscriptionManager.getInstance(AppApplication.appContext)
                                // Pro users get homeAtlasTypes. Otherwise fightAtlasTypes (all) is used when the
                                // ad-test flag is set (and isDebug is off) or when the from-ad
                                // flag is set.
                                val allKeys = if (store.isPro) {
                                    false
                                } else {
                                    if (PrefsHelper.readPrefBoolean(
                                            AppApplication.appContext!!,
                                            "AppData",
                                            "getInstance(...)",
                                            "key_user_from_ad_test",
                                            false,
                                        ) && !DebugFlags.isDebug
                                    ) {
                                        true
                                    } else {
                                        PrefsHelper.readPrefBoolean(
                                            AppApplication.appContext!!,
                                            "AppData",
                                            "getInstance(...)",
                                            "Key_Is_User_From_AD",
                                            false,
                                        )
                                    }
                                }
                                val myFeatureSet = if (allKeys) FeatureValueCache2.fightAtlasTypes else FeatureValueCache2.homeAtlasTypes
                                // found is true as soon as any cached group holds a key from the
                                // chosen set with a non-zero value. For example, a listed key with
                                // value 0.5 stops the scan. An empty set leaves found false.
                                var found = false
                                if (myFeatureSet.isNotEmpty()) {
                                    val it0 = cache.cache.values.iterator()
                                    outer@ while (true) {
                                        if (!it0.hasNext()) break
                                        val group = it0.next()
                                        for ((key, value) in group.entries) {
                                            if (myFeatureSet.contains(key) && value.toFloat() != 0.0f) {
                                                found = true
                                                break@outer
                                            }
                                        }
                                    }
                                }
                                target.proUnlockRequested = found
                            }
                            // The unlock request is built only when no layer is already shown;
                            // otherwise the existing layer is left in place.
                            if (target.proUnlockRequested || target.proAdjustPending) {
                                if (!target.touchViewModel.hasLayer()) {
                                    // The request takes the selected item's ad value, feature ids
                                    // and subtitle, plus the constant 6 and a default UnlockStyle.
                                    val payload = RequestUnLockInfo(
                                        selected.getAdAwareValue(),
                                        selected.itemFeature,
                                        selected.groupFeature,
                                        selected.subtitle,
                                        6,
                                        UnlockStyle(),
                                    )
                                    target.touchViewModel.setMenuItem(payload)
                                }
                            } else {
                                // With no pending pro use, any visible pro tip is hidden.
                                target.hideProTipIfShowing()
                            }
                        }
                    }
                }
                Unit
            }
            2 -> {
                val target = fragment as HslFragment
                p1 as Boolean?
                target.unregisterOnDestroy = true
                val vm = target.activityViewModel
                // An open layer is hidden with animation before the panel is closed.
                if (vm.hasLayer()) {
                    vm.hideLayerAnimated()
                }
                target.setPanelVisible(false)
                // The HSL adjust layer is processed with both flags false before the adjust event
                // is posted.
                LayerItemUtil.processAdjustLayer(target.hslViewModel.adjustHolder.hslItem, false, false)
                val instance = EventBus.getInstance()
                instance.post(AdjustEvent2())
                target.setBusyState(true)
                target.hidePanel()
                val container = target.binding.contentContainer
                // The content container's visibility change is posted through the base fragment
                // helper rather than applied immediately.
                BaseEditFragment4.postVisibility(target, container, false)
                // The repository is obtained with the IO dispatcher; its request state receives a
                // fresh Request below.
                val queue = HslRepository.getInstance(Dispatchers.IO).requestState
                val cb = HslRepository.Request()
                // Assigning a new Request replaces whatever requestState held before.
                queue.value = cb
                // The page hands on to the editor's bottom panel, which removes it.
                target.leftCallback?.invoke()
                Unit
            }
            else -> {
                val target = fragment as HomeFragment
                // A non-null Boolean is required; null throws at this cast.
                val enabled = p1 as Boolean
                target.updateProState(enabled)
                Unit
            }
        }
    }
}
