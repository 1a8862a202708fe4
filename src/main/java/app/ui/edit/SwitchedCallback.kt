/*
 * Runs a screen-specific reaction to a value pushed through a plain callback. Case 0 closes a
 * waiting progress dialog and sends the init event. Case 1 switches the selected face on both face
 * adapters and refreshes the screen. Case 2 shows or hides the unlock view from a
 * RequestUnLockInfo. Any other case requests a render on the activity unless it is released or
 * paused.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import fd.FaceAdjustFragment2
import app.collage.FaceMenuItem
import app.coordinator.CoordinatorFragment
import debug.DebugLogger
import logging.Logger2
import app.makeup.state.RequestUnLockAnimation
import app.makeup.state.RequestUnLockInfo
import app.executor.DeferredTaskQueue
import app.ui.view.hide
import com.alnolix.midaza.ui.activity.ImageAIEditActivity

/**
 * One callback for several screens. type picks what target is cast to: 0 AdjustMenuFragment, 1
 * FaceAdjustFragment2, 2 CoordinatorFragment, any other ImageAIEditActivity. A mismatch throws
 * ClassCastException.
 */
class SwitchedCallback(
    private val target: Any,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val fragment_ = target as AdjustMenuFragment
                // The dialog is dismissed only while it is showing.
                fragment_.progressDialog?.takeIf { it.isShowing }?.let {
                    fragment_.progressDialog?.dismiss()
                }
                fragment_.waitingForModel = false
                BaseFragment.sendInitEvent()
            }

            1 -> {
                val faceAdjustFragment = target as FaceAdjustFragment2
                // value must be an Int face id; a negative id leaves everything unchanged.
                val actionId: Int = value as Int
                if (actionId < 0) {
                    return
                }

                // Intensity is reset to 0 before the new face is applied.
                faceAdjustFragment.faceDataViewModel.intensity = 0f
                faceAdjustFragment.run {
                    val adapter = minorAdapter
                    val babyBinderBinder = subAdapter
                    adapter.selectedFace = actionId
                    // The disabled set is rebuilt from scratch; id 3904 is disabled only when the
                    // new face is a side face.
                    adapter.disabledIds.apply {
                        clear()
                        if (adapter.pageInfoRepository.isSideFace(actionId)) {
                            add(3904)
                        }
                    }


                    // side face
                    val oldSet =
                        babyBinderBinder.disabledIds.toSet()
                    babyBinderBinder.selectedFace = actionId
                    val newSet =
                        babyBinderBinder.disabledIds.apply {
                            clear()
                            if (babyBinderBinder.repository.isSideFace(actionId)) {
                                add(3904)
                            }
                        }
                    // Only rows whose disabled state changed are rebound; for example, moving from
                    // a side face to one that is not notifies just the 3904 row.
                    babyBinderBinder.items.forEachIndexed { index, item ->
                        if (oldSet.contains((item as FaceMenuItem).id) != newSet.contains(item.id)) {
                            babyBinderBinder.notifyItemChanged(index)
                        }
                    }
                    isFaceChanged = true
                    // A labeled block, so a missing selection in either adapter skips only this
                    // block while the updates below still run.
                    run selection@{
                        val subModel = babyBinderBinder.getSelectedItem() ?: return@selection
                        val preModel = adapter.getSelectedItem() ?: return@selection
                        when {
                            // With main selection 3009 and a side face, a sub selection of 3904,
                            // now disabled, is moved to position 0.
                            preModel.id == 3009
                                    && pageInfoRepository.isSideFace(actionId) -> {
                                when (subModel.id) {
                                    3904 -> babyBinderBinder.setSelectedPosition(0)
                                }
                            }
                        }
                        // Read again because the previous step may have moved the sub selection.
                        val curSubModel = babyBinderBinder.getSelectedItem()
                        // The feature is applied and selected unless the main selection is 3008.
                        if (preModel.id != 3008 && curSubModel != null) {
                            faceAdjustFragment.faceDataViewModel.applyFeature(curSubModel)
                            faceAdjustFragment.presetViewModel.selectItem(curSubModel)
                        }
                    }

                    // Publishes the new face index before the data refresh and the seek bar and
                    // button updates.
                    faceAdjustFragment.presetViewModel.faceIndex.value = actionId
                    faceAdjustFragment.faceDataViewModel.refresh()
                    faceAdjustFragment.updateSeekBar()
                    faceAdjustFragment.updateButtons()
                }
            }

            2 -> {
                val coordinatorFragment = target as CoordinatorFragment
                val unlockInfo: RequestUnLockInfo? = value as RequestUnLockInfo?
                if (unlockInfo == null) {
                    coordinatorFragment.binding.unlockView.hide()
                } else {
                    val unlockStyle = unlockInfo.unlockStyle
                    val unlock = unlockInfo.unlockType
                    val from = unlockInfo.modelFrom
                    DebugLogger.log(
                        from,
                        "CoordinatorFragment",
                        StringBuilder("unlockRequest unlockStyle ").append(unlockStyle).append(" unlock ")
                            .append(unlock).append(" from ")
                    )
                    // The unlock result is handled before the data is bound and the view shown.
                    coordinatorFragment.handleUnlockResult(unlock, from)
                    coordinatorFragment.bindUnlockData(unlockInfo, unlockStyle)
                    // Starts the unlock animation from 0 to 1.
                    // (as ImageEditingViewModel2.showLayer's layerState observer does)
                    coordinatorFragment.showUnlockView()
                }

            }

            else -> {
                val activity = target as ImageAIEditActivity
                // A released or paused activity skips the render; this branch never reads value.
                if(activity.isReleased) return
                if (activity.isPaused) {
                    return
                }

                Logger2.log(4, activity.logTag, " requestRender ")
                // The action runs now or is queued, then the touch overlay is invalidated and the
                // GL surface asked to render.
                DeferredTaskQueue.getInstance().runOrQueue(AiEditActionProvider(activity, 2) as () -> Unit)
                activity.binding.touchControlView.invalidate()
                activity.binding.surfaceview.requestRender()
            }
        }
    }
}
