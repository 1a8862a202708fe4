/*
 * Click action on the enhance export screen. It ignores taps that come within 300 ms of the shared
 * TimingState.startTime, then posts an ExportEvent and loads a rewarded ad. The RewardAdsHelper is
 * created once, kept in the fragment's unlockDialog, and registers the fragment as its completion
 * and reward listener on every accepted tap.
 */
package app.ui

import app.ads.RewardAdsHelper
import app.events.EventBus
import app.events.model.ExportEvent
import com.alnolix.midaza.databinding.FragmentEnhanceExportBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class RewardedExportAction(private val owner: EnhanceExportFragment) : (() -> Unit) {

    override fun invoke() {
        val owner = owner
        val rewardAd = (owner.binding as FragmentEnhanceExportBinding).unlockVideoCard.rewardedUnlockId
        val time = System.currentTimeMillis()
        // Ignore repeated taps within 300 ms
        if (abs(time - TimingState.startTime) < 300L) return
        TimingState.startTime = time
        EventBus.getInstance().post(ExportEvent("ExportEnhance"))
        if (owner.unlockDialog == null) {
            owner.unlockDialog = RewardAdsHelper(owner.getHostActivity())
            // dialogDismissed is reset only when a new helper is created.
            owner.dialogDismissed = false
        }
        val adsHelper = owner.unlockDialog
        adsHelper!!.addCompletedListener(owner)
        adsHelper.addRewardListener(owner)
        adsHelper.loadRewardAd(rewardAd)
    }
}
