/*
 * Receives interstitial SDK events for a manager. On display and on hide it records the current
 * time under "InterstitialAdShotTime" in "AppData" and forwards onAdShown or onAdDismissed to the
 * manager's callback. A load event only logs, and click and error events do nothing.
 */
package app.ads

import android.util.Log
import ads.interstitial.AdEventListener
import ads.max.AdErrorCode
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

/**
 * Listener bridging interstitial ad SDK events with app-level storage/callbacks.
 */
class InterstitialAdListener(
    private val manager: InterstitialAdManager
) : AdEventListener {

    override fun onLoaded(placementId: String?) {
        Log.e("InterstitialAds", "dispatchAdLoaded: $placementId")

        manager.callback?.get()
    }

    override fun onDisplayed(placementId: String?) {
        // Track last shown time for frequency capping
        val currentTimeMillis = System.currentTimeMillis()
        PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            .putLong(
                "InterstitialAdShotTime",
                currentTimeMillis
            )

        Log.e("InterstitialAds", "dispatchAdShown: $placementId")
        // callback is a WeakReference, so if its target has been collected the event is dropped
        // without notice.
        manager.callback?.get()?.onAdShown()
    }

    override fun onClicked(placementId: String?) {
    }

    /**
     * showAd skips any show within 15 seconds of the stored time. Rewriting it here means that
     * window runs from when the ad closed, not from when it appeared. For example, a 20-second ad
     * blocks showAd until 15 seconds after dismissal.
     */
    override fun onHidden(placementId: String?) {
        // Update show timestamp on hide to rate-limit future interstitial displays
        val currentTimeMillis = System.currentTimeMillis()
        PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            .putLong(
                "InterstitialAdShotTime",
                currentTimeMillis
            )

        Log.e("InterstitialAds", "dispatchAdDismiss: $placementId")
        manager.callback?.get()?.onAdDismissed()
    }

    override fun onAdError(placementId: String?, errorCode: AdErrorCode?) {
    }
}
