/*
 * Reacts to events for three kinds of edit fragments, chosen by the kind given at construction:
 * closing the crop panel, starting a face preset apply or cancel job, and showing or hiding a sub
 * panel. Each branch casts both the target and the event value to the types it expects, so a
 * mismatched pairing fails with a ClassCastException, and every branch returns Unit.
 */
package app.ui.edit

import android.graphics.Rect
import androidx.lifecycle.viewModelScope
import app.container.ContainerMatrixState
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.CancelApplyRequest
import app.viewmodel3.CoordinatorViewModel3
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.compare.CompareMode
import kotlinx.coroutines.launch
import app.edit.viewmodel.ApplyFacePresetJob
import app.edit.viewmodel.FacePresetCancelTask

/**
 * Kind 0 expects a BottomCropFragment with a Boolean event, kind 1 a FacePresetFragment with a
 * CancelApplyRequest, and any other value a SubFragment with a nullable Boolean.
 */
class BottomCropCallback(val target: BaseFragment<*>, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p: Any?): Any = when (kind) {
        0 -> run {
            target as BottomCropFragment
            // only the arrival of the event matters, not its value
            p as Boolean
            target.getCropStateViewModel().busy = true
            ContainerMatrixState.resetFocusPoint()
            app.edit.viewmodel.TaskViewModel.resetLoadingState(target.cropViewModel)
            EventBus.getInstance().post(ResetEvent(0))
            // An empty Rect leaves no gesture exclusion area, and touch handling is switched off
            // right after it.
            GLTouchManager.getInstance().setGestureExclusionRect(Rect())
            GLTouchManager.getInstance().setTouchEnabled(false)
            target.hidePanel()
            target.postVisibility(
                target.binding.rvMinorList, false
            )
            // leftCallback runs last, after the panel and the minor list are hidden, and is
            // skipped when null.
            target.leftCallback?.invoke()
            Unit
        }
        1 -> run {
            (target as FacePresetFragment).run {
                val cancelApplyRequest = p as CancelApplyRequest
                // The saving flag acts as a guard: this branch only ever sets it, so once it is
                // true, later requests are ignored here.
                if (isAdded && !presetViewModel.saving) {
                    if (isFirst) {
                        if (cancelApplyRequest.apply) {
                            if (!presetViewModel.saving) {
                                presetViewModel.saving = true
                                presetViewModel.run {
                                    // The job is launched in the preset view model's scope, so its
                                    // lifetime follows the view model rather than the fragment.
                                    viewModelScope.launch { ApplyFacePresetJob(this@run).run() }
                                }
                            }
                        }
                        // If a request has both apply and cancel set, the apply step sets saving
                        // first, so the inner check skips the cancel task.
                        if (cancelApplyRequest.cancel) {
                            if (!presetViewModel.saving) {
                                presetViewModel.saving = true
                                presetViewModel.run {
                                    viewModelScope.launch { FacePresetCancelTask(this@run).run() }
                                }
                            }
                        }
                    }
                }
            }
            Unit
        }
        else -> run {
            target as SubFragment
            // A null value is ignored, and nothing happens until target.isReady() returns true.
            val isVisible = p as Boolean?
            if (isVisible != null) {
                if (target.isReady()) {
                    target.isViewPrepared = isVisible
                    if (isVisible) {
                        target.restoreSelectedMark()
                        target.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        target.getMakeupViewModel().alphaState.postValue(
                            CoordinatorViewModel3.CoordinatorAlpha(false, true, 0L)
                        )
                    } else {
                        // On hide, the selected mark item is deselected and applyUnlock is called
                        // for its unlock type with "mole". With no selection, only the alpha state
                        // is posted.
                        target.markAdapter.getSelectedItem()?.let {
                            target.selectMarkItem(it, false)
                            target.applyUnlock(it.unlockType, "mole")
                        }
                        target.getMakeupViewModel().alphaState.postValue(
                            CoordinatorViewModel3.CoordinatorAlpha(true, false, 200L)
                        )
                    }
                }
            }
            Unit
        }
    }
}
