package adpreload

import app.ads.AdUnitIds
import app.ads.InterstitialAdManager
import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication

/** Starts loading the after-save interstitial early, so it can be ready when a photo is saved. */
class AdPreloader private constructor() {

    /** Loads [placementId], or the after-save unit when null; Pro users get no ads. */
    fun preload(placementId: String?) {
        if (SubscriptionManager.getInstance(AppApplication.mContext).isPro()) return
        InterstitialAdManager.loadAd(placementId ?: AdUnitIds.photoAfterSaveUnitId)
    }

    companion object {
        private val instance = AdPreloader()

        @JvmStatic
        fun getInstance(): AdPreloader = instance
    }
}
