/*
 * Handles a click on an unlock view after a 300 ms debounce that shares its timestamp with
 * ActionCallback. Each accepted click registers the host fragment as a completed listener and a
 * rewarded listener on its presenter. Type 5 then needs network access before it notifies the
 * listeners. The other types pass the view's rewardedUnlockId to the ad load and report where the
 * unlock came from.
 */
package app.coordinator

import android.view.View
import app.ads.RewardAdsHelper
import app.events.EventBus
import app.events.model.ProUnlockEvent
import app.network.NetworkUtils
import app.locale.LocaleUtils
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.unlock.UnlockView
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

/**
 * Type 5 calls onRewardCompleted on every presenter completed listener directly. All other types load a reward ad
 * and post a ProUnlockEvent.
 */
class RewardUnlockClickListener(
    private val lockView: UnlockView, private val hostActivity: CoordinatorFragment
) : View.OnClickListener {


    override fun onClick(v: View?) {
        when (lockView.unlockType) {
            5 -> {
                val cur = System.currentTimeMillis()
                // Ignore clicks within 300 ms of the previous one
                if (abs(cur - TimingState.startTime) < 300L) {
                    Logger2.log("RewardAdsHelper", " canNotClick ")
                    return
                }
                // The time is saved before the network check, so a click made while offline still
                // blocks clicks for the next 300 ms.
                TimingState.startTime = cur
                hostActivity.presenter?.addCompletedListener(hostActivity)
                hostActivity.presenter?.addRewardedListener(hostActivity)
                // With no presenter, the click only updates the debounce time.
                hostActivity.presenter?.let { presenter ->
                    if (!NetworkUtils.isNetworkAvailable(AppApplication.context)) {
                        // While offline, a toast in the current locale is shown and no listener is
                        // called.
                        ToastHelper.show(LocaleUtils.getStringById(R.string.no_network))
                        return
                    }
                    // Each entry is cast to RewardCompletedListener. Null entries are skipped by
                    // the safe call, but a non-null entry of another type throws
                    // ClassCastException.
                    for (listener in presenter.completedListeners) {
                        (listener as RewardAdsHelper.RewardCompletedListener?)?.onRewardCompleted(presenter.rewardSlot, presenter.rewardLabel, presenter.rewardExtra)
                    }
                }


            }
            else -> {
                val rewardAdConfig = lockView.rewardedUnlockId
                val cur = System.currentTimeMillis()
                // Ignore clicks within 300 ms of the previous one
                if (abs(cur - TimingState.startTime) < 300L) {
                    Logger2.log("RewardAdsHelper", " canNotClick ")
                    return
                }
                TimingState.startTime = cur
                hostActivity.presenter?.addCompletedListener(hostActivity)
                hostActivity.presenter?.addRewardedListener(hostActivity)
                // A null presenter skips both registration and the ad load, but the ProUnlockEvent
                // below is still posted.
                hostActivity.presenter?.loadRewardAd(rewardAdConfig)
                (hostActivity.binding!! as FragmentCoordinatorBinding).unlockView?.let { lockView ->
                    EventBus.getInstance().post(ProUnlockEvent(lockView.getProUnlockFrom()))
                }
            }
        }
    }
}
