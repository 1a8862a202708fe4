package adcache

import app.ads.AdUnitIds
import app.ads.InterstitialAdManager
import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication

/** Starts loading the edit-remove interstitial early, so it can be ready in the editor. */
class AdPrefetcher private constructor() {

    /** Loads [placementId], or the edit-remove unit when null; Pro users get no ads. */
    fun preload(placementId: String?) {
        if (SubscriptionManager.getInstance(AppApplication.mContext).isPro()) return
        InterstitialAdManager.loadAd(placementId ?: AdUnitIds.editRemoveUnitId)
    }

    companion object {
        private val instance = AdPrefetcher()

        @JvmStatic
        fun getInstance(): AdPrefetcher = instance
    }
}
