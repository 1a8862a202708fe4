package app.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import ads.interstitial.InterstitialLoader
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.AdRevenueTracker
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import adlog.AdLogger
import adlifecycle.AdLoadTracker
import ads.interstitial.ConnectivityRetryListener

/**
 * Handles lifecycle (load/show) of multiple interstitial placements for the app,
 * including bridging SDK events to app-level callbacks and storage updates.
 */
object InterstitialAdManager {

    // ------------------------------------------------------------------------
    // Internal state
    // ------------------------------------------------------------------------

    /** Holds all interstitial loaders we have ever started. */
    private val loadedAds: HashMap<String, InterstitialLoader> = hashMapOf()

    /**
     * Held weakly so the singleton does not keep the listener alive; the caller must keep its own
     * reference.
     */
    var callback: WeakReference<Callback>? = null

    // ------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------

    /**
     * Returns whether the interstitial identified by [placementId]
     * currently has a ready ad instance.
     */
    fun isAdReady(placementId: String): Boolean {
        val interstitial = loadedAds[placementId] ?: return false
        return interstitial.currentAd?.isReady == true
    }

    /** Starts loading an interstitial ad for the given [placementId]. */
    fun loadAd(placementId: String) {
        val activity = ActivityWatchdog.instance.getTopActivity()
        // One loader per placement: a placement already in the map is never reloaded here, and
        // nothing starts without a top activity.
        if (activity == null || loadedAds.containsKey(placementId)) {
            return
        }

        internalLoad(activity, placementId)
    }

    /**
     * Shows the loaded interstitial for [placementId] if it is ready,
     * but only if the "frequency capping" window has elapsed.
     */
    fun showAd(placementId: String, fromWhere: String) {

        val appSettingsPreferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")

        // Enforce a global frequency-cap window before showing an interstitial
        val lastInterstitialAdShownTime =
            appSettingsPreferences.getLong("InterstitialAdShotTime", 0)
        // Example: last show at t=0 blocks calls up to 15000 ms, and one at 15001 ms passes. A
        // missing timestamp reads 0, so the first show is allowed.
        if (System.currentTimeMillis() - lastInterstitialAdShownTime <= TimeUnit.SECONDS.toMillis(15L)) return

        val activity = ActivityWatchdog.instance.getTopActivity() ?: return

        // An unknown or not-ready placement is skipped; showAd never starts a load.
        loadedAds[placementId]?.let {
            AdLogger.log(AdLogger.Event.SHOW, "Call show ${it.currentAd}")

            it.currentAd?.let { ad ->
                if (ad.isReady) {
                    // If already ready → show immediately using the activity context
                    ad.show(activity, fromWhere)
                }
            }

        }
    }

    // ------------------------------------------------------------------------
    // Private helpers
    // ------------------------------------------------------------------------

    /** Creates and starts an [InterstitialLoader] for [placementId]. */
    private fun internalLoad(context: Context, placementId: String) {

        val loader = InterstitialLoader()
        loader.retryAttempt = 0
        val lifecycleListener = ConnectivityRetryListener(loader)
        // The application context keeps the loader from holding the activity; the activity is used
        // only when it is null.
        loader.context = context.applicationContext ?: context
        loader.adUnitId = placementId
        loader.handler = Handler(Looper.getMainLooper())
        val tracker = AdLoadTracker.instance
        if (tracker != null) {
            // The tracker's listener list is shared, so additions lock on it.
            synchronized(tracker.listeners) {
                tracker.listeners.add(lifecycleListener)
            }
        }
        loader.revenueTracker = AdRevenueTracker(placementId)
        loader.baseListener = InterstitialAdListener(this@InterstitialAdManager)
        loader.loadAd()

        Log.e("InterstitialAds", "internalLoad: $placementId, $loader")

        // The loader is registered after loadAd, so a later loadAd call for this placement returns
        // early.
        loadedAds[placementId] = loader
    }

    /** Lightweight callback interface for external listeners. */
    interface Callback {
        fun onAdShown()
        fun onAdDismissed()
    }
}
