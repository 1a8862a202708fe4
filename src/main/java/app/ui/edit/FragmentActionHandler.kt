/*
 * Function object that runs one fragment action chosen by type. Type 0 exits AIMuscleFragment
 * editing or returns to main. Type 1 resets BodyEditFragment. Type 2 reacts to visibility events
 * in CutoutOutlineFragment by applying or closing the outline. Type 3 resets ReshapeFragment's
 * histories, renderer and protection. Any other type closes EnhanceExportFragment. Each branch
 * casts the fragment to its own class, so the type must match the fragment passed in, and every
 * branch returns Unit.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import app.analytics2.EditTracker
import app.analytics2.UsageTracker
import app.animation2.ViewHideListener
import app.billing2.SubscriptionManager
import app.edit.ReshapeProperty
import app.edit.state.EditorState
import app.belleria.BelleRiaManager
import app.events.EventBus as EventDispatcher
import app.events.model.ResetEvent
import app.event.GLTouchModeEvent
import app.event.events.ToolStateEvent
import app.outline.OutlineRepository
import app.editor.EventLogger
import app.reshape.ReshapeConfig
import app.ui.EnhanceExportFragment

class FragmentActionHandler(private val fragment: Fragment, private val type: Int) :
    Function1<Any?,Any?> {
    override operator fun invoke(p: Any?): Any? {
        when(type) {
            0 ->  {
                val owner = fragment as AIMuscleFragment
                // While editing, history and touch state are wiped and the menu is hidden;
                // otherwise, with changes, it goes back to main; with neither, nothing happens.
                if (owner.editViewModel.isEditing()) {
                    owner.getHistoryViewModel().reset()
                    val touchState = owner.touchState
                    touchState.recorder.reset()
                    // The current path and last point are nulled as well, so no stroke carries
                    // over into the next edit.
                    touchState.paths.clear()
                    touchState.currentPath = null
                    touchState.lastPoint = null
                    val layoutMenu = owner.binding.layoutMenu
                    val offset = AIMuscleFragment.menuHideOffset()
                    val hideCallback = owner.menuHideCallback
                    // slide the menu out of view
                    val animator = ObjectAnimator.ofFloat(layoutMenu, View.TRANSLATION_Y, 0.0f, offset)
                    animator.duration = 200L
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.addListener(ViewHideListener(layoutMenu, hideCallback))
                    animator.addUpdateListener(AnimatorUpdateHandler(1, layoutMenu))
                    animator.start()
                    // The editor controls animate over the same 200 ms as the menu slide.
                    owner.getEditorViewModel().animateControls(200L, false)
                } else if (owner.editViewModel.hasChanges()) {
                    owner.onBackToMain()
                }
                return Unit
            }
            1 ->  {
                val owner = fragment as BodyEditFragment
                // Loading is shown first, then the body edit is reset and the fragment is
                // registered again as the view model's listener.
                owner.setLoading(true)
                owner.getBodyViewModel().resetEdit()
                owner.getBodyViewModel().listener = owner
                owner.getMenuViewModel().refresh()
                owner.gestureHelper.reset()
                EventDispatcher.getInstance().post(ToolStateEvent(0))
                owner.showCompare(false)
                owner.updateUndoRedoState()
                val rvMenuList = owner.binding.rvMenuList
                // The bottom menu is disabled before the exit listener, if one is set, is
                // notified.
                BottomMenuHelper.setMenuEnabled(owner, rvMenuList, false)
                owner.exitListener?.onExit()
                return Unit
            }
            2 -> {
                val owner = fragment as CutoutOutlineFragment
                val event = p as EditorState.VisibilityEvent
                // While applying, exiting or busy, the event is ignored entirely, including a
                // cancel.
                if (!owner.getOutlineViewModel().isApplying && !owner.isExiting && !owner.isBusy()) {
                    // The check label lets a locked outline skip applying while the cancelled
                    // check below still runs.
                    run check@{
                        if (event.visible && !owner.isProcessing() && !owner.isExiting) {
                            val color = owner.pendingOutlineColor()
                            if (color != null) {
                                owner.applyOutlineColor(color)
                            }
                            // With no outline state left there is nothing to apply, so the
                            // fragment closes.
                            if (owner.getOutlineViewModel().getOutlineState().isEmpty()) {
                                owner.closeFragment()
                            } else {
                                val outline = owner.getOutlineViewModel().getOutlineState().outline
                                if (outline != null) {
                                    val outlineId = outline.id
                                    // An outline missing from the repository is not treated as
                                    // locked and goes on to be applied.
                                    val item = OutlineRepository.items.firstOrNull { it.id == outlineId }
                                    // locked outlines lead to the pro page instead of being applied
                                    if (item != null && !SubscriptionManager.getInstance(owner.appContext)
                                            .isUnlocked(item.unlockType, item.unlockId)
                                    ) {
                                        EventLogger.log("Cutout_Outline", EventDispatcher.getInstance())
                                        return@check
                                    }
                                }
                                BelleRiaManager.belleRiaTransaction.hide()
                                // Busy and isApplying are set before the task starts, so later
                                // events are dropped by the guard above until those flags are
                                // cleared.
                                owner.setBusy(true)
                                owner.getOutlineViewModel().isApplying = true
                                val outlineViewModel = owner.getOutlineViewModel()
                                UsageTracker.usedFeatures.add("Cutout_Outline")
                                outlineViewModel.outlineTask.start()
                                outlineViewModel.applyOutline()
                            }
                        }
                    }
                    // Cancellation is checked apart from visibility and also closes the fragment
                    // after a locked-outline exit.
                    if (event.cancelled) {
                        owner.closeFragment()
                    }
                }
                return Unit
            }

            3 ->  {
                val owner = fragment as ReshapeFragment
                owner.clearTouchArea()
                val stepRecorder = owner.stepRecorder
                stepRecorder.steps.clear()
                // An index of -1 with an empty step list means the recorder holds no steps.
                stepRecorder.currentIndex = -1
                stepRecorder.lastTime = 0L
                val history = owner.level2History.history
                // keep only the initial step
                if (history.steps.size > 1) {
                    val first = history.steps[0]
                    history.steps.clear()
                    history.steps.add(first)
                    // The index points back at the single kept step.
                    history.index = 0
                }
                val viewModel = owner.getReshapeViewModel()
                // This tree's renderer of the reshape is the view model's ReshapeController.
                val renderer = viewModel.reshapeController
                val secondaryHistory = viewModel.secondaryHistory
                val primaryHistory = viewModel.primaryHistory
                // All three view-model histories are cleared before the renderer receives their
                // snapshots further down.
                primaryHistory.clear()
                secondaryHistory.clear()
                viewModel.extraHistory.clear()
                val layer = renderer.getCurrentItem()
                if (layer != null) {
                    val property = layer.border
                    if (property != null) {
                        // Resets to a fresh ReshapeProperty, then forces type 5 over the default.
                        property.copyFrom(ReshapeProperty())
                        property.reshapeType = 5
                    }
                }
                // Progress goes back to 0 regardless of whether the view model is initialized.
                renderer.progress = 0.0f
                EventDispatcher.getInstance().post(ResetEvent(true))
                // Default strength and the step snapshots are pushed only once the view model is
                // initialized.
                if (viewModel.isInitialized()) {
                    val currentLayer = renderer.getCurrentItem()
                    if (currentLayer != null) {
                        val property = currentLayer.border
                        if (property != null) {
                            property.strength = ReshapeConfig.instance().defaultStrength
                        }
                    }
                    renderer.setSecondarySteps(secondaryHistory.snapshot())
                    renderer.setPrimarySteps(primaryHistory.snapshot())
                }
                EditTracker.log("Reset")
                owner.getEditorViewModel().refreshEvent.value = true
                EventDispatcher.getInstance().post(GLTouchModeEvent(5))
                // If the protect switch is on, it is only unchecked; if it is already off,
                // applyProtect(false) is called directly.
                if (owner.binding.sbBgProtect.isChecked) {
                    owner.binding.sbBgProtect.isChecked = false
                } else {
                    owner.applyProtect(false)
                }
                return Unit
            }
            else ->  {
                (fragment as EnhanceExportFragment).closeSelf()
                return Unit
            }
        }
    }

}
