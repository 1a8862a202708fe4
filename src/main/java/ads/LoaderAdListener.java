/*
 * Receives the outcome of one load started by AdLoader.loadAd and writes it back into that
 * AdLoader. On success it may first rework accessibility on WebViews inside the ad on listed
 * devices. It then swaps in the new ad and session, clears the loading flag, stamps the load time
 * and calls the show callback. On failure it destroys its own session, resets the pause counters
 * and calls the failure callback, which re-arms the refresh timer.
 */
package ads;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import ads.max.AdErrorCode;

import kotlin.collections.ArraysKt;

import callback.ResultCallback;

import adlog.AdLogger;

import androidx.core.view.ViewKt;

import hooklog.HookLogger;
import hooklog.LoggerFactory;

import kotlin.sequences.SequencesKt;

public final class LoaderAdListener extends AdLoader.BaseAdListener {
    public final AdLoader loader;
    public final ResultCallback onLoaded;
    public final ResultCallback onFailed;

    public LoaderAdListener(AdLoader loader, ResultCallback onLoaded, ResultCallback onFailed) {
        this.loader = loader;
        this.onLoaded = onLoaded;
        this.onFailed = onFailed;
    }

    @Override
    public final void onAdLoaded(BaseAdLoader ad) {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdLoaded " + ad;
        AdLogger.log(AdLogger.LogLevel2.LOADED, objArr);
        AdLoadManager adLoadManager = this.session;
        View adView = ad.getAdView();
        // The WebView step runs only on API levels above 34 and only for Build.DEVICE values in
        // MaskOwner.models; all other cases go straight to the swap below.
        if (adView != null && Build.VERSION.SDK_INT > 34) {
            HookLogger create = LoggerFactory.create("InfinixCrashHook");
            String device = Build.DEVICE;
            String model = Build.MODEL;
            create.log(null, "Device:" + device + ", Model: " + model);
            if (ArraysKt.contains(MaskOwner.models, device)) {
                LoggerFactory.create("InfinixCrashHook").log(null, "Device:" + device + ", Model: " + model + " install hook.");
                long currentTimeMillis = System.currentTimeMillis();
                // Reset the accessibility delegate of every WebView inside the ad view on affected devices
                for (WebView webView : SequencesKt.toList(SequencesKt.filterIsInstance(ViewKt.getAllViews(adView), WebView.class))) {
                    webView.setAccessibilityDelegate(null);
                    // After the delegate is cleared, a WebView whose node info is still null gets
                    // MaskOwner's delegate instead.
                    if (webView.createAccessibilityNodeInfo() == null) {
                        Log.d("InfinixCrashHook", "WebView createAccessibilityNodeInfo result is null, add Hook delegate");
                        webView.setAccessibilityDelegate(new MaskOwner.WebViewAccessibilityDelegate(webView));
                    }
                    LoggerFactory.create("InfinixCrashHook").log(null, "InfinixCrashHook", "WebView found, setting AccessibilityDelegate to null.");
                }
                LoggerFactory.create("InfinixCrashHook").logAt(3, null, "InfinixCrashHook", "elapsedMs: " + (System.currentTimeMillis() - currentTimeMillis) + " Traversed views: " + adView.getClass().getSimpleName() + ", view: " + adView);
            }
        }
        // A stored session other than this load's own is destroyed, so only one session stays
        // live.
        AdLoadManager adLoadManager2 = this.loader.adSession;
        if (adLoadManager2 != null && adLoadManager2 != adLoadManager) {
            adLoadManager2.destroy();
        }
        // A refresh stores its session at once, so the ad it replaces is destroyed here.
        if (this.loader.currentAd != null && this.loader.currentAd != ad) {
            this.loader.currentAd.destroy();
        }
        // currentAd must be set before onLoaded runs, because showAd returns early while it is
        // null.
        this.loader.currentAd = ad;
        this.loader.adSession = adLoadManager;
        this.loader.loading = false;
        // Starts the expiry clock used by isAdReady and ensureAdLoaded.
        this.loader.loadedAtMillis = System.currentTimeMillis();
        this.onLoaded.accept(ad);
    }

    @Override
    public final void onAdFailed(AdErrorCode error) {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdFailed: " + error;
        AdLogger.log(AdLogger.LogLevel2.FAILED, objArr);
        AdLoadManager adLoadManager = this.session;
        if (adLoadManager != null) {
            adLoadManager.destroy();
        }
        this.loader.loading = false;
        // Clearing the counters makes the retry timer wait the full delay instead of a remainder.
        this.loader.pausedViewedMillis = 0L;
        this.loader.showStartedUptime = SystemClock.uptimeMillis();
        // loading is already false here, so the failure callback's setRefreshEnabled(true) can
        // post the timer.
        this.onFailed.accept(error);
    }
}
