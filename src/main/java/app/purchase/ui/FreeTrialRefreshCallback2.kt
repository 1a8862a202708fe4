/*
 * Remote config listener that logs each fetch result. On success it reinitialises the A/B config,
 * clears the eligibility request gate and re-runs eligibility from purchase state.
 */
package app.purchase.ui

import android.content.Context
import logging.Logger2
import com.alnolix.midaza.net.remote.BaseRemoteConfig
import com.alnolix.midaza.net.remote.RemoteConfigListener

class FreeTrialRefreshCallback2(
    private val source: String,
    private val context: Context
) : RemoteConfigListener {
    override fun onComplete(config: BaseRemoteConfig, success: Boolean, newValue: Boolean) {
        Logger2.f(4, "FreeTrialRcRefresh", "fetchAndRefreshEligibility complete, source=" + source + ", success=" + success + ", updated=" + newValue)
        if (success) {
            val instance = FreeTrialAbConfigManager
            instance.init(context)
            // The gate is cleared before the refresh call so the refresh can run again even if it
            // has already run once.
            FreeTrialEligibility.requestedOnce.set(false)
            Logger2.f(4, "FreeTrialEligibility", "forceRefreshFromPurchaseState reset refresh gate")
            FreeTrialEligibility.refreshFromPurchaseState(context.applicationContext)
        }
    }
}
