/*
 * Dispatches observer callbacks for several body-editing screens, choosing the behaviour by kind
 * and casting fragment and argument to that branch's types. Kind 0 records an AI muscle task
 * result and kind 1 switches the body edit sub-page. Kind 2 reacts to a hair unlock response, kind
 * 3 hands a list result to a reshape updater, and any other kind reports an export result on the
 * UI thread. Kind 1 stores the body view model's detect result in the BodyHistoricalManager
 * singleton on the main menu and clears it when a sub-page opens.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.detect.DetectingState
import app.detection.DetectionStatus
import app.edit.viewmodel.BodyAdjustViewModel as BodyViewModel
import app.edit.viewmodel.HairViewModel
import app.edit.viewmodel.TaskViewModel
import app.events.EventBus as EventHub
import app.ui.EnhanceExportFragment
import app.export.ViewIds
import app.history.BodyHistoricalManager
import app.items.BodyMenuConfig
import app.items.HairConfig
import app.log.GLog
import app.events.model.ResetEvent
import app.compare.CompareMode
import app.navigation.FragmentNavigator
import app.prompt.PromptFragment
import app.result.ListResult
import app.makeup.state.UnlockResponse
import midaza.bodyeditor.faceapp.R

class BodyActionDispatcher2(val fragment: Fragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            (fragment as AIMuscleFragment).isProcessed = (arg as TaskViewModel.TaskResult).result
            Unit
        }
        1 -> {
            val bodyFragment = fragment as BodyEditFragment
            val pyramidSkillItem: BodyMenuConfig.MenuItem? = arg as BodyMenuConfig.MenuItem?
            if (bodyFragment.isAdded()) {
                if (bodyFragment.currentTabName == pyramidSkillItem?.fragmentClass?.name) return Unit
                bodyFragment.currentTabName = pyramidSkillItem?.fragmentClass?.name

                val tabClass: Class<out Fragment>? = pyramidSkillItem!!.fragmentClass
                val index: Int = pyramidSkillItem.feature
                val mng = BodyHistoricalManager.Companion

                // A null fragment class means the main body menu: sub-page state is cleared and
                // detection validity is checked.
                if (tabClass == null) {
                    bodyFragment.currentTab = null
                    bodyFragment.pendingScrollItem = null
                    val vm: BodyViewModel = bodyFragment.getBodyViewModel()
                    val detectionStatus1: DetectionStatus? = vm.bodyDetection
                    // If neither body nor face detection is valid, the state drops to None unless
                    // it is Normal.
                    if ((detectionStatus1 != null && detectionStatus1.isValid()) || vm.faceDetection?.isValid() == true) {
                        GLog.debug("BodyAdjustFragment", "checkDetectValid: true")
                    } else {
                        GLog.debug(
                            "BodyAdjustFragment",
                            "checkDetectValid: false, detectingState = DetectingState.None"
                        )
                        if (bodyFragment.detectingState != DetectingState.Normal) {
                            bodyFragment.detectingState = DetectingState.None
                        }
                    }

                    bodyFragment.getBodyViewModel().let {
                        mng.getInstance().detectResult = it.detectResult
                    }

                    // Selection resets to 0, ResetEvent(6) is posted and compare with undo/redo is
                    // requested. Then follow the menu slide, detection scheduled with 300 and
                    // true, the menu refresh and the state update.
                    bodyFragment.menuState.selectedIndex = 0
                    EventHub.getInstance().post(ResetEvent(6))
                    bodyFragment.getImageEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)

                    bodyFragment.binding!!.rvMenuList?.post(MenuSlideRunnable(true, bodyFragment))

                    bodyFragment.getBodyViewModel().scheduleDetect(
                        300,
                        true
                    )
                    bodyFragment.refreshMenu()
                    bodyFragment.getBodyViewModel().updateState(
                        false,
                        false
                    )
                } else {

                    bodyFragment.getBodyViewModel().also {
                        mng.getInstance().detectResult = null
                    }
                    // BodyAdjustFragment gets compare only, AIMuscleFragment requests no menu
                    // change here, and every other page gets compare with undo/redo.
                    if (tabClass == BodyAdjustFragment::class.java) {
                        bodyFragment.getImageEditViewModel().requestMenuEvent(CompareMode.JustCompare)
                    } else if (tabClass != AIMuscleFragment::class.java) {
                        bodyFragment.getImageEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    }
                    val params = Bundle()
                    // The feature index travels to the new page under the key
                    // "key.Body.Page.Feature".
                    params.putInt("key.Body.Page.Feature", index)
                    FragmentNavigator.showFragment(bodyFragment,
                        pyramidSkillItem.fragmentClass,
                        R.id.navigation_fragment,
                        R.anim.anim_default,
                        R.anim.anim_default,
                        R.anim.anim_default,
                        R.anim.anim_default,
                        params,
                        true,
                        true
                    )

                    // A pending scroll for the same feature resumes 100 ms later, and only when no
                    // scroll is currently running.
                    if (bodyFragment.pendingScrollItem?.feature == index) {
                        if (bodyFragment.pendingScrollItem != null && !bodyFragment.isScrolling()) {
                            bodyFragment.handler.postDelayed(
                                ScrollRunnable2(
                                    bodyFragment,
                                    0,
                                    0
                                ), 100
                            )
                        }
                    }
                }
            }
            Unit
        }
        2 -> {
            val promptFragment = fragment as PhotoPromptFragment
            val unlockResponse: UnlockResponse? = arg as UnlockResponse?
            if (unlockResponse != null) {
                // The reward flag always reaches the view model; the rest runs only for an
                // unrewarded response.
                val unlocked = unlockResponse.isRewarded
                GLog.debug("unlockResponse", "reward = $unlocked;${unlockResponse.source}")
                val vm: HairViewModel = promptFragment.getHairViewModel()
                val pyramidSkillItems = promptFragment.hairAdapter
                vm.onUnlockResult(unlocked)
                if (!unlocked) {
                    val pyramidSkillItem = FragmentNavigator.findFragment(
                        promptFragment.requireHostActivity(),
                        PromptFragment::class.java
                    )
                    // The unlock timer is cancelled and the unlocking flag cleared only when the
                    // prompt was found and dismissed.
                    if (pyramidSkillItem is PromptFragment) {
                        pyramidSkillItem.dismissPrompt()
                        promptFragment.getHairViewModel().unlockState.let { it.timer.cancel(); it.isUnlocking = false }
                    }
                    // The current selection is re-applied. An index with no item skips
                    // applyHairItem, but setSelectedPosition still receives that index.
                    val index: Int = pyramidSkillItems.positionOf(promptFragment.getHairViewModel().selectedId)
                    val item: HairConfig.HairItem? =
                        pyramidSkillItems.items.getOrNull(index) as HairConfig.HairItem?
                    if (item != null) {
                        promptFragment.applyHairItem(item, index)
                    }
                    pyramidSkillItems.setSelectedPosition(index)
                }
            }
            Unit
        }
        3 -> {
            (arg as ListResult<*>).invokeIfLoaded(ReshapeListUpdater(fragment as ReshapeFragment))
            Unit
        }
        else -> {
            val exportFragment = fragment as EnhanceExportFragment
            val result: Boolean = (arg as TaskViewModel.TaskResult).result
            val activity = exportFragment.requireHostActivity()
            // The result is shown through a runnable given to runOnUiThread, so it runs on the
            // main thread whatever thread delivered the callback.
            activity.runOnUiThread(ViewIds(activity, result))
            Unit
        }
    }
}
