/*
 * Routes one shared callback to one of three behaviours chosen by kind: a debounced AI remove
 * click that deselects live masks and commits them to history, a handler for manual body adjust
 * events, or rendering of a KTypeProjection as text. On the body path each BodyAdjustEvent is
 * first counted for feature tracking. It then goes to a branch picked by the controller's current
 * type, which recomputes output size, adjusted size and the point-transform property and queues a
 * render task. On a finished event it also commits the container matrix, the overlay rect and a
 * ratio event. Shared state lives in TimingState.startTime, the controller's fields,
 * ContainerMatrixState and GLTouchManager's touch callback.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import app.events.model.BodyAdjustEvent
import app.body.BodyManualAdjustController
import app.data2.PointTransformStep
import app.editor4.EffectScaleUpdate
import app.editor4.EffectAlphaUpdate
import app.editor4.SetBrightnessTask
import app.editor4.UpdateFacePointsTask
import app.editor4.UpdateFaceLandmarksTask
import app.editor4.SetOpacityTask
import app.callback.CropListener
import app.edit.viewmodel.AIRemoveViewModel
import app.editor.EventLogger
import app.events.EventBus
import app.events.model.RatioChangedEvent
import app.geom.FloatSize
import app.container.ContainerMatrixState
import app.graphics.overlay.computeCompensationOffsets
import app.graphics.overlay.getPixelOffsetRect
import app.image.FaceBoundsCalculator
import app.image.ImageUtils
import logging.Logger2
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.launch
import selective.ScopeItem

/**
 * Shared callback: [kind] 0 handles the AI remove click, 1 handles a manual body adjust event,
 * anything else renders a type projection.
 */
class ActionDispatcher5(val target: Any, val kind: Int) : (Any?) -> Any? {

    /**
     * Always returns Unit for kinds 0 and 1, and a String for any other kind. The casts of target
     * and input throw ClassCastException when the kind does not match the object passed in.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = target as AIRemoveFragment
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks that follow the previous one within 300 ms
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                    // TimingState.startTime is shared static state, so any other code that writes
                    // it also resets this debounce window. A click 250 ms after the last accepted
                    // one is dropped, and one at 300 ms is accepted.
                    TimingState.startTime = currentTimeMillis
                    // While the fragment reports processing, the click is swallowed even though
                    // the debounce timestamp has already been updated.
                    if (!fragment.isProcessing()) {
                        fragment.prepareAction()
                        // With no auto category selected, nothing more happens.
                        // prepareAction has already run at this point.
                        val step = AIRemoveFragment.categoryOf(fragment.selectedTab) ?: return Unit
                        val viewModel = fragment.getRemoveViewModel()
                        val session = AIRemoveViewModel.removeProperty()
                        val detectedMasks = session.maskDataList
                        var cleared = false
                        // Deselects every mask that is selected and not yet eliminated. Eliminated
                        // masks keep their selected flag, and cleared records whether at least one
                        // mask changed.
                        for (data in detectedMasks) {
                            if (data.isSelected() && !data.isEliminated()) {
                                data.setSelected(false)
                                cleared = true
                            }
                        }
                        // With nothing deselected, the view is refreshed and no version bump or
                        // history entry is made.
                        if (!cleared) {
                            AIRemoveFragment.refreshMaskState(fragment)
                            return Unit
                        }
                        // The version is bumped only when the mask list actually changed, before
                        // the commit below.
                        session.version++
                        val history = viewModel.maskStore
                        // The history entry is keyed by the current image identity and the chosen
                        // category, and it takes the mask list read again through removeProperty()
                        // after the deselection.
                        val imageKey = AIRemoveViewModel.currentIdentity()
                        val currentMasks = AIRemoveViewModel.removeProperty().maskDataList
                        history.commit(imageKey, step, currentMasks)
                        AIRemoveFragment.refreshMaskState(fragment)
                        // After a commit both buttons are disabled and the fragment is marked as
                        // edited.
                        fragment.updateButtons(false, false)
                        fragment.markEdited(true)
                        return Unit
                    }
                }
                return Unit
            }
            1 -> {
                val fragment = target as BodyManualAdjustFragment
                // A null event does nothing, and neither does an event whose isChanged is false:
                // no tracking, no overlay notice and no finish handling.
                val event = input as BodyAdjustEvent?
                if (event != null) {
                    val isChanged = event.isChanged
                    val isFinished = event.isFinished
                    if (isChanged) {
                        val viewModel = fragment.getBodyViewModel()
                        val type = event.type
                        val value = event.value
                        // A feature is recorded only when the gesture has finished with a nonzero
                        // value. For example, a finished event of type 6102 with value 0.5 records
                        // "Slim".
                        if (isFinished && isChanged && value != 0.0f) {
                            val featureName = when (type) {
                                6101 -> "Tall"
                                6102 -> "Slim"
                                6103 -> "Head"
                                6104 -> "Breasts"
                                6105 -> "Waist"
                                6106 -> "Hips"
                                else -> ""
                            }
                            // Types outside 6101..6106 map to an empty name, so nothing is
                            // recorded for them.
                            if (featureName.length > 0) {
                                viewModel.featureTracker.record(featureName)
                            }
                        }
                        val controller = viewModel.adjustController
                        val shapeProperty = controller.shapeProperty
                        val renderQueue = controller.renderQueue
                        if (isChanged) {
                            // The controller enters ADJUSTING and its current adjustment is reset
                            // before the new value is applied. The branch below is chosen by
                            // controller.currentType, not by event.type.
                            controller.state = BodyManualAdjustController.State.ADJUSTING
                            controller.resetAdjust(controller.currentType)
                            when (controller.currentType) {
                                6101 -> {
                                    val scope = controller.getAdjustScope(1)
                                    // Axis 1 is used for the tall adjustment. Ratio here is width
                                    // over height, as the unchanged case below shows by replacing
                                    // it with originalWidth / originalHeight.
                                    var ratio = BodyManualAdjustController.calculateRatio(controller.imageRatio, scope, value, 1)
                                    val scopeStart = scope.first
                                    val scopeEnd = scope.second
                                    Logger2.d(
                                        "BodyManualAdjustController",
                                        "handleTallAdjust adjustScope = $scopeStart $scopeEnd."
                                    )
                                    Logger2.d(
                                        "BodyManualAdjustController",
                                        "handleTallAdjust containerSize = ${controller.containerSize}."
                                    )
                                    // Treated as no change when value is within 0.001 of 1.0 or
                                    // the scope span is under 0.005. For example, value 1.0005
                                    // keeps the original size.
                                    val unchanged = Math.abs(value - 1.0f) < 0.001f ||
                                        Math.abs(scopeStart.toFloat() - scopeEnd.toFloat()) < 0.005f
                                    val originalSize = controller.originalSize
                                    val originalWidth = originalSize.width
                                    val originalHeight = originalSize.height
                                    val originalRatio = originalWidth / originalHeight
                                    if (unchanged) {
                                        controller.outputWidth = originalWidth.toInt()
                                        controller.outputHeight = originalHeight.toInt()
                                        ratio = originalRatio
                                    } else {
                                        val fitted = FaceBoundsCalculator.calculateSize(ratio, originalWidth.toInt(), controller.originalSize.height.toInt())
                                        val fittedWidth = fitted.width
                                        val fittedHeight = fitted.height
                                        // Keep the longer output edge at least 1440 px
                                        if (Math.max(fittedWidth, fittedHeight) < 1440) {
                                            controller.outputWidth = FaceBoundsCalculator.calculateSize(ratio, 1440, 1440).width
                                            controller.outputHeight = Math.round(controller.outputWidth / ratio)
                                        } else {
                                            controller.outputWidth = fittedWidth
                                            controller.outputHeight = fittedHeight
                                        }
                                    }
                                    // With no change, the adjusted size stays equal to the display
                                    // size and the property uses the original width-to-height
                                    // ratio.
                                    if (unchanged) {
                                        val displaySize = controller.displaySize
                                        controller.adjustedSize = displaySize
                                        controller.property = PointTransformStep(
                                            originalRatio,
                                            displaySize.width,
                                            displaySize.height,
                                            controller.currentType
                                        )
                                    } else {
                                        // outputRatio comes from the rounded integer output size,
                                        // so it can differ slightly from ratio.
                                        val outputRatio = controller.outputWidth.toFloat() / controller.outputHeight
                                        val rect = FaceBoundsCalculator.fitRect(controller.containerSize, ratio)
                                        val displayWidth = controller.displaySize.width
                                        // The tall adjustment keeps the display width and derives
                                        // the height. For example, a display width of 1000 and an
                                        // outputRatio of 0.5 give an adjusted height of 2000.
                                        val adjustedHeight = Math.round(displayWidth / outputRatio).toFloat()
                                        controller.adjustedSize = FloatSize(displayWidth, adjustedHeight)
                                        val matrixState = controller.getMatrixState()
                                        val containerSize = controller.containerSize
                                        val transform = computeCompensationOffsets(
                                            containerSize.width,
                                            containerSize.height,
                                            rect,
                                            matrixState
                                        )
                                        // The landmark update is queued on every change, including
                                        // mid-drag. Everything inside the isFinished block runs
                                        // only once, when the gesture ends.
                                        renderQueue.invoke(UpdateFaceLandmarksTask(controller, transform, outputRatio, rect))
                                        if (isFinished) {
                                            // Uses the first three entries of the compensation
                                            // transform as the container property, then rebuilds
                                            // the container matrix from it.
                                            ContainerMatrixState.setContainerProperty(transform[0], transform[1], transform[2])
                                            ContainerMatrixState.refreshContainerMatrix()
                                            val adjustedSize = controller.adjustedSize
                                            controller.property = PointTransformStep(
                                                outputRatio,
                                                adjustedSize.width,
                                                adjustedSize.height,
                                                controller.currentType
                                            )
                                            // The target rect is computed for axis 1 from the
                                            // fitted rect, the adjust scope and the display and
                                            // adjusted sizes.
                                            val targetRect = BodyManualAdjustController.computeTargetRect(
                                                1,
                                                rect,
                                                scope,
                                                controller.displaySize,
                                                controller.adjustedSize
                                            )
                                            val size = controller.containerSize
                                            val offset = getPixelOffsetRect(1, size.width, size.height, targetRect, rect)
                                            // Each edge of the target rect is shifted by the
                                            // matching edge of the pixel offset rect.
                                            targetRect.set(
                                                targetRect.left + offset.left,
                                                targetRect.top + offset.top,
                                                targetRect.right + offset.right,
                                                targetRect.bottom + offset.bottom
                                            )
                                            val touchHandler = GLTouchManager.getInstance().touchCallback
                                            // Only a PreviewTouchHandler with a non-null operation
                                            // receives the new bounds, paired with the fitted rect
                                            // as the start rect. Any other touch callback is
                                            // skipped.
                                            if (touchHandler != null && touchHandler is PreviewTouchHandler) {
                                                val overlay = touchHandler.operation
                                                if (overlay != null) {
                                                    val rectState = ScopeItem()
                                                    rectState.bounds.set(targetRect)
                                                    rectState.startRect.set(rect)
                                                    overlay.onTouch(rectState)
                                                }
                                            }
                                            // Tells listeners the output ratio has changed, with
                                            // both trailing flags false.
                                            EventBus.getInstance().post(RatioChangedEvent(outputRatio, false, false))
                                        }
                                    }
                                }
                                6102 -> {
                                    // Axis 2 is used for the slim adjustment, and the no-change
                                    // test and the 1440 minimum work as in the tall branch.
                                    val scope = controller.getAdjustScope(2)
                                    var ratio = BodyManualAdjustController.calculateRatio(controller.imageRatio, scope, value, 2)
                                    val unchanged = Math.abs(value - 1.0f) < 0.001f ||
                                        Math.abs(scope.first.toFloat() - scope.second.toFloat()) < 0.005f
                                    if (unchanged) {
                                        val originalSize = controller.originalSize
                                        val originalWidth = originalSize.width
                                        controller.outputWidth = originalWidth.toInt()
                                        val originalHeight = originalSize.height
                                        controller.outputHeight = originalHeight.toInt()
                                        ratio = originalWidth / originalHeight
                                    } else {
                                        val fitted = FaceBoundsCalculator.calculateSize(
                                            ratio,
                                            controller.originalSize.width.toInt(),
                                            controller.originalSize.height.toInt()
                                        )
                                        val fittedWidth = fitted.width
                                        val fittedHeight = fitted.height
                                        // Keep the longer output edge at least 1440 px
                                        if (Math.max(fittedWidth, fittedHeight) < 1440) {
                                            controller.outputWidth = FaceBoundsCalculator.calculateSize(ratio, 1440, 1440).width
                                            controller.outputHeight = Math.round(controller.outputWidth / ratio)
                                        } else {
                                            controller.outputWidth = fittedWidth
                                            controller.outputHeight = fittedHeight
                                        }
                                    }
                                    // Unlike the tall branch, the unchanged property here is built
                                    // with controller.imageRatio rather than the original
                                    // width-to-height ratio.
                                    if (unchanged) {
                                        val displaySize = controller.displaySize
                                        controller.adjustedSize = displaySize
                                        controller.property = PointTransformStep(
                                            controller.imageRatio,
                                            displaySize.width,
                                            displaySize.height,
                                            controller.currentType
                                        )
                                    } else {
                                        val outputRatio = controller.outputWidth.toFloat() / controller.outputHeight
                                        val rect = FaceBoundsCalculator.fitRect(controller.containerSize, ratio)
                                        // The slim adjustment keeps the display height and derives
                                        // the width. For example, a display height of 1000 and an
                                        // outputRatio of 0.8 give an adjusted width of 800.
                                        val adjustedWidth = Math.round(controller.displaySize.height * outputRatio).toFloat()
                                        val displayHeight = controller.displaySize.height
                                        controller.adjustedSize = FloatSize(adjustedWidth, displayHeight)
                                        val matrixState = controller.getMatrixState()
                                        val containerSize = controller.containerSize
                                        val transform = computeCompensationOffsets(
                                            containerSize.width,
                                            containerSize.height,
                                            rect,
                                            matrixState
                                        )
                                        // Queued on every change. The finished block below mirrors
                                        // the tall branch, but uses axis 2 for the target rect and
                                        // the pixel offset.
                                        renderQueue.invoke(UpdateFacePointsTask(controller, transform, outputRatio, rect))
                                        if (isFinished) {
                                            ContainerMatrixState.setContainerProperty(transform[0], transform[1], transform[2])
                                            ContainerMatrixState.refreshContainerMatrix()
                                            val adjustedSize = controller.adjustedSize
                                            controller.property = PointTransformStep(
                                                outputRatio,
                                                adjustedSize.width,
                                                adjustedSize.height,
                                                controller.currentType
                                            )
                                            val targetRect = BodyManualAdjustController.computeTargetRect(
                                                2,
                                                rect,
                                                scope,
                                                controller.displaySize,
                                                controller.adjustedSize
                                            )
                                            val size = controller.containerSize
                                            val offset = getPixelOffsetRect(2, size.width, size.height, targetRect, rect)
                                            targetRect.set(
                                                targetRect.left + offset.left,
                                                targetRect.top + offset.top,
                                                targetRect.right + offset.right,
                                                targetRect.bottom + offset.bottom
                                            )
                                            val touchHandler = GLTouchManager.getInstance().touchCallback
                                            if (touchHandler != null && touchHandler is PreviewTouchHandler) {
                                                val overlay = touchHandler.operation
                                                if (overlay != null) {
                                                    val rectState = ScopeItem()
                                                    rectState.bounds.set(targetRect)
                                                    rectState.startRect.set(rect)
                                                    overlay.onTouch(rectState)
                                                }
                                            }
                                            EventBus.getInstance().post(RatioChangedEvent(outputRatio, false, false))
                                        }
                                    }
                                }
                                6103 -> {
                                    // Types 6103 to 6106 queue their task with the raw value on
                                    // every change. On finish they store the value as the strength
                                    // of their shape item and rebuild the property from imageRatio
                                    // and the current adjusted size.
                                    renderQueue.invoke(EffectAlphaUpdate(controller, value))
                                    if (isFinished) {
                                        // Both 6103 and 6105 write to bodyItem, so whichever of
                                        // the two finishes last sets its strength.
                                        val item = shapeProperty.bodyItem
                                        // A missing item leaves the strength untouched, but the
                                        // property is still rebuilt.
                                        if (item != null) {
                                            item.strength = value
                                        }
                                        val adjustedSize = controller.adjustedSize
                                        controller.property = PointTransformStep(
                                            controller.imageRatio,
                                            adjustedSize.width,
                                            adjustedSize.height,
                                            controller.currentType
                                        )
                                    }
                                }
                                6104 -> {
                                    renderQueue.invoke(EffectScaleUpdate(controller, value))
                                    if (isFinished) {
                                        val item = shapeProperty.breastsItem
                                        if (item != null) {
                                            item.strength = value
                                        }
                                        val adjustedSize = controller.adjustedSize
                                        controller.property = PointTransformStep(
                                            controller.imageRatio,
                                            adjustedSize.width,
                                            adjustedSize.height,
                                            controller.currentType
                                        )
                                    }
                                }
                                6105 -> {
                                    renderQueue.invoke(SetOpacityTask(controller, value))
                                    if (isFinished) {
                                        val item = shapeProperty.bodyItem
                                        if (item != null) {
                                            item.strength = value
                                        }
                                        val adjustedSize = controller.adjustedSize
                                        controller.property = PointTransformStep(
                                            controller.imageRatio,
                                            adjustedSize.width,
                                            adjustedSize.height,
                                            controller.currentType
                                        )
                                    }
                                }
                                6106 -> {
                                    renderQueue.invoke(SetBrightnessTask(controller, value))
                                    if (isFinished) {
                                        val item = shapeProperty.hipsItem
                                        if (item != null) {
                                            item.strength = value
                                        }
                                        val adjustedSize = controller.adjustedSize
                                        controller.property = PointTransformStep(
                                            controller.imageRatio,
                                            adjustedSize.width,
                                            adjustedSize.height,
                                            controller.currentType
                                        )
                                    }
                                }
                                else -> {
                                }
                            }
                            // The pending resource is recycled only once the gesture has finished.
                            // Mid-drag events keep it.
                            if (isFinished) {
                                ImageUtils.recycleBitmap(controller.pendingResource)
                            }
                            // A render request is sent on every changed event, whatever the type.
                            EventLogger.requestRender(true, EventBus.getInstance())
                        }
                        // Any touch shape (a CropListener) hears about every change,
                        // with the finished flag.
                        val touchHandler = GLTouchManager.getInstance().touchCallback
                        if (touchHandler != null) {
                            val overlay = touchHandler.operation
                            if (overlay != null && overlay is CropListener) {
                                overlay.onEnabledChange(isFinished)
                            }
                        }
                        // Finish handling: compare is re-enabled, the adjusting and touch-moved
                        // flags are cleared, and a completion is posted.
                        if (isFinished) {
                            fragment.setCompareEnabled(true)
                            fragment.isAdjusting = false
                            fragment.isTouchMoved = false
                            fragment.completionQueue.post(BodyAdjustCompletion(fragment))
                            val bodyViewModel = fragment.getBodyViewModel()
                            // The save runs in a coroutine on the view model's scope, so invoke
                            // returns before the state has been saved.
                            bodyViewModel.viewModelScope.launch {
                                bodyViewModel.saveAdjustState()
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                // A null variance marks a star projection, which renders as "*" without looking at
                // the type.
                val projection = input as KTypeProjection
                val variance = projection.variance
                val type = projection.type
                if (variance == null) {
                    return "*"
                }
                // The type is rendered through toString() (TypeReference's asString is private to
                // the library).
                val typeString = type.toString()
                // For example, an OUT projection whose type prints as T renders as "out T", and an
                // INVARIANT one renders as just "T".
                return when (variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in ".plus(typeString)
                    KVariance.OUT -> "out ".plus(typeString)
                }
            }
        }
    }
}
