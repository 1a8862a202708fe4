/*
 * Handles one value pushed to a target, chosen by mode. Mode 0 tracks the freckle page's
 * visibility, mode 1 pulses the coordinator's unlock view, and other modes drive the image-save
 * flow on the AI edit activity. In that flow, START flushes pending menu events, COMPLETE opens
 * the save screen and resets the state to PREPARE, and every other status is only logged.
 */
package app.ui.edit

import android.os.Bundle
import app.animation2.AnimationHelper
import app.coordinator.CoordinatorFragment
import app.history.UndoRedoController
import app.makeup.state.ImageSaveState
import app.makeup.state.ImageSaveStatus
import app.makeup.state.MakeupCoordinatorPage
import app.makeup.state.RequestUnLockScaleAnimation
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import com.alnolix.midaza.databinding.FragmentCoordinatorBinding
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import app.types.EditMode
import logging.Logger2
import app.analytics2.EditedModulesEventHelper
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R

class SaveStateHandler( val target: Any,  val mode: Int) :
    Function1<Any, Unit> {
    override fun invoke(obj: Any) {
        when (mode) {
            0 -> {
                val fragment = target as MakeupFreckleFragment
                val coordinatorPage = obj as MakeupCoordinatorPage
                // Pages with other IDs are ignored. Visibility is recorded even when the fragment
                // isn't ready, but scrolling waits for isReady.
                if (coordinatorPage.pageID == "freckle") {
                    fragment.pageVisible = coordinatorPage.visible
                    if (fragment.isReady()) {
                        fragment.scrollToSelectedMark()
                    }
                }
                return Unit
            }
            1 -> {
                val fragment = target as CoordinatorFragment
                val request = obj as RequestUnLockScaleAnimation
                val unlockView =
                    (fragment.binding!! as FragmentCoordinatorBinding).unlockView
                // Each request pulses the unlock view once, and a null binding throws.
                AnimationHelper.pulseScale(unlockView)
                return Unit
            }
            else -> {
                val activity = target as ImageAIEditActivity
                val state = obj as ImageSaveState
                // Any status other than START or COMPLETE, including PREPARE, falls into this
                // logging-only branch.
                if (state.state != ImageSaveStatus.START && state.state != ImageSaveStatus.COMPLETE) {
                    Logger2.log(
                        "ImageSaveProcess",
                        " imageSaveProcessState PREPARE  "
                    )
                } else if (state.state == ImageSaveStatus.START) {
                    Logger2.log(
                        "ImageSaveProcess",
                        " imageSaveProcessState START  "
                    )
                    // Flushing at START records the edited-module events before the save screen
                    // opens at COMPLETE.
                    EditedModulesEventHelper.flushMainMenuEvents()
                } else {
                    Logger2.log(
                        "ImageSaveProcess ",
                        " imageSaveProcessState COMPLETE "
                    )
                    val bundle = Bundle()
                    bundle.putString(
                        "Key.Edit.From",
                        activity.editRequestModule!!.source
                    )
                    bundle.putBoolean(
                        "key.Has.AI.Edit",
                        if (activity.editRequestModule === EditMode.EXPAND) {
                            UndoRedoController.HOLDER.getInstance().isActive()
                        } else {
                            false
                        }
                    )
                    // Opens ImageSaveFragment in the function container with the bundle, and
                    // pendingFragment is then cleared.
                    FragmentNavigator.navigate(
                        activity, ImageSaveFragment::class.java, R.id.function_fragment_container,
                        bundle, true, true
                    )
                    FragmentNavigator.pendingFragment = null

                    // Ends the cycle by passing a PREPARE state with a null payload to saveState.
                    activity.viewModel.saveState
                        .setValue(ImageSaveState(ImageSaveStatus.PREPARE, null))
                }
                return Unit
            }
        }
    }
}
