/*
 * Handles callback results by mode, and each mode casts target and argument to its own types. An
 * unlock response decides whether a pending AI expand result is used or the flow is rolled back. A
 * dialog action resets BodyEditFragment's pending state, a hair strength is applied,
 * ReshapeFragment's loading updates its menu, LiftFragment's animation is forwarded, and other
 * modes move SplashActivity on.
 */
package app.ui.edit

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.MaterialDialog
import app.image.ColorUtils
import app.locale.LocaleUtils
import logging.Logger2
import app.makeup.state.UnlockResponse
import app.makeup.state.InternalAnimation
import app.navigation.FragmentNavigator
import app.ui.aiprocessing.AiExpandProcessingFragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.SplashActivity
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

/**
 * mode decides how p1 and target are cast: 0 UnlockResponse for AiExpandFragment, 1
 * SegmentEditFragment, 2 Float for HairEditFragment, 3 Boolean for ReshapeFragment, others
 * SplashActivity (5: LiftFragment, see the constructor below).
 */
class ResultCallback(
    val mode: Int,
    val target: Any,
) : Function1<Any?, Unit> {
    /** Mode 5: LiftFragment's panel animation (InternalAnimation) goes on to the editor screen. */
    constructor(target: LiftFragment) : this(5, target)

    override fun invoke(p1: Any?) {
        when (mode) {
        0 -> {
            
        val unlockResponse = p1 as UnlockResponse?
    if (unlockResponse != null) {
            val isUnlocked = unlockResponse.reward
            Logger2.debug(
                "unlockResponse",
                "reward = ${unlockResponse.reward};${unlockResponse.itemId}"
            )
            val vm = (target as AiExpandFragment).expandViewModel
            // resultDeferred records the outcome, and a pending result is consumed once and then
            // cleared so it is never handled twice.
            vm.resultDeferred = isUnlocked
            val pending = vm.pendingResult
            if (pending != null) {
                if (isUnlocked) {
                    vm.handleTaskSuccess(pending.response)
                } else {
                    vm.expandController.isEnabled = false
                }
                vm.pendingResult = null
            }
            // Without an unlock the flow is rolled back: the processing screen is dismissed and
            // the view model reset if that screen exists, ratio state 1 is switched off, and a
            // showing progress dialog is dismissed and dropped.
            if (!isUnlocked) {
                val inst = FragmentNavigator.findFragment(
                    target.hostActivity,
                    AiExpandProcessingFragment::class.java
                )
                if (inst is AiExpandProcessingFragment) {
                    inst.dismissSelf()
                    target.expandViewModel.reset()
                }
                target.updateRatioState(1, false)
                target.progressDialog?.let {
                    if (it.isShowing) {
                        target.progressDialog?.dismiss()
                        target.progressDialog = null
                    }
                }
            }
            // With an unlock and the progress dialog still showing, ratio state 1 is switched on
            // instead.
            if (isUnlocked && target.progressDialog?.isShowing == true) {
                Logger2.debug(
                    "unlockResponse",
                    "mFailedDialog?.isShowing"
                )
                target.updateRatioState(1, true)
            }
        }

    
        }  1 -> {
            
            val builder = p1 as MaterialDialog
    (target as BodyEditFragment).selectedMenuItem = null
            // With the selection cleared above, no pending route or segment remains; the retry
            // dialog then closes and the init event is sent.
            target.pendingSubRoute = null
            target.pendingSegment = null
            target.retryDialog?.dismiss()
            BaseFragment.sendInitEvent()
        
        }  2 -> {
            
        val progressBar = target as HairEditFragment
    val progress = p1 as Float?
    if (progress != null) {
        // Zero is ignored, and only the hairline type is applied; other types have no effect.
        if (progress == 0f) return
        val mHairViewModel = progressBar.hairViewModel
        val strengthProgress = progress
        if (TextUtils.equals(mHairViewModel.hairEditType, "hairline")) {
            // Without a network connection a toast shows and nothing is applied.
            if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
                ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                return
            } else {
                // The 0–100 progress becomes a 0–1 strength, so 40 gives 0.4; it is applied in the
                // view model's scope after the loading view is shown.
                val d = strengthProgress / 100f
                Logger2.log("strengthProgress = ", "setHairlineStrength", d)
                val hairType = mHairViewModel.hairEditType
                mHairViewModel.view?.setLoading(true)
                mHairViewModel.viewModelScope.launch {
                    mHairViewModel.applyHairStrength(hairType, d, false)
                }
            }
        }
    }
        
        }  3 -> {
            
        val showLoading = p1 as Boolean
    val target = target as ReshapeFragment
    target.isLoading = showLoading
    
    // While loading, the return skips the menu update below.
    if (showLoading) {
        target.setLoading(true)
        return
    }
    
    val canUndo = target.bgHistory.history.canUndo()
    // Items are enabled only when there is nothing to undo and no background edit is running; a
    // single undo step keeps them disabled.
    val disable = canUndo || target.bgEditing
    target.masterAdapter?.setItemsEnabled(!disable)
    
    target.setLoading(false)
        
        }  5 -> {
            // As PlumpFragment's stateLiveData observer.
            val animation = p1 as InternalAnimation? ?: return
            val fragment = target as LiftFragment
            // The update is posted through recorder rather than run inside the observer call.
            fragment.recorder.post { fragment.hostActivity.updateBodyInternalAnim(animation) }
        }  else -> {
            
            val version = p1 as Long?
    (target as SplashActivity).navigateToNext()
        
        }  }
    }
}
