/*
 * Routes one callback to one of four screens chosen by `kind`: the cutout color panel, the freckle
 * mark list, the coordinator's unlock view and the AI edit activity's render request. Kind 0
 * either restores a saved color, or records the current selection, clears what is shown as
 * selected and registers a frame capture listener with the shared renderer. Kind 2 needs a
 * non-null RequestUnLockAnimation and shows or hides the unlock view from its fields. The last
 * branch drops requests during image load or after release, and otherwise invalidates the touch
 * view and asks the surface to render.
 */
package app.ui.edit

import app.edit.viewmodel.MakeupMarkViewModel
import app.events.EventBus
import app.capture2.AdWrapperListener
import app.capture2.CaptureHolder
import app.coordinator.CoordinatorFragment
import app.executor.DeferredTaskQueue
import logging.Logger2
import app.makeup.state.RequestUnLockAnimation
import app.util2.AnalyticsLogger
import com.alnolix.midaza.databinding.ActivityAiEditBinding
import com.alnolix.midaza.databinding.FragmentCutoutColorListLayoutBinding
import com.alnolix.midaza.ui.activity.ImageAIEditActivity

class AiEditCallback(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as CutoutColorFragment
                // When a selected color exists, only the saved color state is restored; no capture
                // listener, selection change or analytics report happens.
                if (fragment.getSelectedColor() != null) {
                    fragment.restoreColorState()
                } else {
                    val colorState = fragment.colorState
                    val colorAdapter = fragment.colorAdapter
                    val selectedPosition = colorAdapter.selectedPosition
                    val binding = fragment.binding
                    val color = binding.latestColor.color
                    val colorInt = fragment.viewModel.getCutoutProperty().background
                    // Position, latest swatch color and cutout background are stored before the
                    // adapter selection is cleared below, so they describe the selection as it was
                    // before the tap.
                    colorState.updateSelection(selectedPosition, color, colorInt)

                    // The reset to -1 happens only when a position is selected, so an already
                    // empty selection is not touched.
                    if (colorAdapter.selectedPosition >= 0) {
                        colorAdapter.setSelectedPosition(-1)
                    }
                    binding.latestColor.isSelected = false

                    val captureListener = CaptureBitmapListener(fragment)
                    try {
                        val handler = CaptureHolder.renderer
                        if (handler != null) {
                            val listener = AdWrapperListener(captureListener)
                            // The listener is assigned under the renderer's own lock, which orders
                            // the write with other code synchronizing on that object. When no
                            // renderer is held, nothing is registered.
                            synchronized(handler) {
                                handler.pendingFrame = listener
                            }
                        }
                    } catch (ignored: Throwable) {
                        // Failing to register the listener is not fatal
                    }
                    AnalyticsLogger.report(3, EventBus.getInstance())
                }
            }
            1 -> {
                val fragment = target as MakeupFreckleFragment
                // A null response skips the list update, but the scroll below still runs if the
                // fragment is ready.
                if ((p as MakeupMarkViewModel.MarkMenuResponse?) != null) {
                    val categoryId = fragment.getFreckleViewModel().findMarkItem("freckle")
                    if (categoryId != null) {
                        // Only entries that are MarkResourceData reach the adapter; other item
                        // types in the category are dropped.
                        fragment.markAdapter.submitList(categoryId.items.filterIsInstance<app.collage.MarkResourceData>())
                    }
                }
                if (fragment.isReady()) {
                    fragment.scrollToSelectedMark()
                }
            }
            2 -> {
                val fragment = target as CoordinatorFragment
                val unlockRequest = p as RequestUnLockAnimation
                Logger2.debug("CoordinatorFragment", "requestUnLockAnimation unlockRequest $unlockRequest")
                // With `show` false, the view is hidden across `from` to `to`. If
                // `updateCaptureState` is also set, a coin unlock result of 0 with true is
                // reported.
                if (unlockRequest.show) {
                    fragment.showUnlockView()
                } else {
                    fragment.hideUnlockView(unlockRequest.from, unlockRequest.to)
                    if (unlockRequest.updateCaptureState) {
                        fragment.onCoinUnlockResult(0, true)
                    }
                }
            }
            else -> {
                val activity = target as ImageAIEditActivity
                val isDirty = p as Boolean?
                val tag = activity.logTag
                // While an image loads or once the screen is released the request is dropped,
                // including the invalidate and render below.
                if (activity.isLoadingImage) {
                    return
                }
                if (activity.isReleased) {
                    return
                }
                val tagValue = activity.logTag
                // With capture protection on, the render task goes through the deferred queue.
                // Otherwise the scene's `selected2` flag is cleared, if a scene exists. Both paths
                // then invalidate and request a render.
                if (activity.captureProtected) {
                    Logger2.log(4, tagValue, "force requestRender ")
                    DeferredTaskQueue.getInstance().runOrQueue(AiEditActionProvider(activity, 2) as () -> Unit)
                } else {
                    Logger2.log(4, tagValue, " requestRenderExceptEffects ")
                    val scene = activity.editViewModel.scene
                    if (scene != null) {
                        scene.selected2 = false
                    }
                }
                activity.binding.touchControlView.invalidate()
                activity.binding.surfaceview.requestRender()
            }
        }
    }
}
