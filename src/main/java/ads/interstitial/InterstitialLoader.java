/*
 * Drives interstitial loading for one ad unit. loadAd tries a shared MAX interstitial first.
 * loadFallback runs the custom waterfall adapter, either directly when
 * AdUnitConfigCache.isAdUnitAllowed holds or after a MAX error when AdUnitConfigCache.enabled is
 * set. Every load invalidates the previous adapter, and a stopped request sets requestStopped for
 * ConnectivityRetryListener to pick up. Errors end in an exponential-backoff retry of loadAd, a
 * successful load resets the counter, and a hidden ad schedules the next load. Nothing here
 * assigns the context, id, listener, handler or tracker fields.
 */
package ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alnolix.midaza.utils.normal.AdRevenueTracker;

import adlog.AdLogger;
import ads.max.AdErrorCode;
import ads.mediation.AdUnitConfigCache;
import adlifecycle.AdLoadTracker;
import ads.util.NetworkUtils;
import app.ads.InterstitialAdListener;
import app.ui.edit.AdRevenueHandler;
import gpu.effect.DeferredRunnable;

import java.util.concurrent.TimeUnit;

public final class InterstitialLoader {

    public static final String interstitialTag = MaxInterstitialWrapper.class.getSimpleName();
    public static final String waterfallTag = InternalInterstitialAdapter.class.getSimpleName();

    public String adUnitId;
    public Context context;
    public InterstitialAdListener baseListener;
    public Handler handler;
    /**
     * Adapter of the latest load. It is replaced on every load and read by
     * ConnectivityRetryListener to decide whether a restart is needed.
     */
    public BaseAdAdapter currentAd;
    public AdRevenueTracker revenueTracker;
    public boolean requestStopped;
    /**
     * Backoff counter: scheduleRetry increments it, and it is reset to 0 on a successful load or
     * after the fifth attempt.
     */
    public int retryAttempt;

    /**
     * Posts a DeferredRunnable for the loader on its handler. It is used after a hidden ad and
     * after connectivity returns.
     */
    public static void scheduleLoad(InterstitialLoader loader) {
        AdLogger.log(AdLogger.LogEvent.LOAD_ATTEMPTED, "load next ad");
        DeferredRunnable runnable = new DeferredRunnable(loader, 1);
        loader.handler.post(runnable);
    }

    public static void scheduleRetry(InterstitialLoader loader, AdErrorCode errorCode) {
        loader.retryAttempt++;

        // Delay of 2^attempt seconds, at most 32 seconds; the counter starts over after 5 attempts.
        long delaySeconds = (long) Math.pow(2.0d, Math.min(5, loader.retryAttempt));
        long millis = TimeUnit.SECONDS.toMillis(delaySeconds);

        // The reset comes after the delay is computed. Example: attempts 1 to 5 wait 2, 4, 8, 16
        // and 32 s, and the sixth failure waits 2 s again.
        if (loader.retryAttempt >= 5) {
            loader.retryAttempt = 0;
        }

        String message = "Exponentially delay loading the next ad. " + errorCode + ", retryAttempt: " + loader.retryAttempt + ", delayMillis: " + millis;
        AdLogger.log(AdLogger.LogEvent.CUSTOM, message);
        // Each retry reruns the whole of loadAd, so the choice between MAX and the waterfall is
        // made again.
        loader.handler.postDelayed(new LoaderRetryTask(loader), millis);
    }

    public final void invalidateCurrent() {
        // Releases the previous adapter and clears currentAd. A waterfall adapter stops its
        // callbacks, while a MAX wrapper's invalidate does nothing.
        if (this.currentAd != null) {
            AdLogger.log(AdLogger.LogEvent.CUSTOM, "internalInvalidate, " + this.currentAd);
            this.currentAd.invalidate();
            this.currentAd = null;
        }
    }

    public final void loadAd() {
        String adUnitId = this.adUnitId;
        AdLogger.log(AdLogger.LogEvent.CUSTOM, "Call load", this.currentAd);
        invalidateCurrent();

        // A stopped request only sets the flag. ConnectivityRetryListener clears it and
        // reschedules on a later connectivity change.
        if (AdLoadTracker.isRequestStopped()) {
            this.requestStopped = true;
            AdLogger.log(AdLogger.LogEvent.CUSTOM, "Call load, Request Stopped");
            return;
        }

        if (AdUnitConfigCache.isAdUnitAllowed(adUnitId)) {
            AdLogger.log(AdLogger.LogEvent.CUSTOM, "Use custom waterfall mediation directly");
            loadFallback();
            return;
        }

        // MAX events reach baseListener through this wrapper. A MAX error is not forwarded: it
        // goes to the waterfall when enabled, or else to a backoff retry.
        ForwardingAdEventListener listener = new ForwardingAdEventListener(baseListener) {
            @Override
            public void onAdError(String adUnitId, AdErrorCode errorCode) {
                AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, interstitialTag, errorCode);

                if (AdUnitConfigCache.enabled) {
                    InterstitialLoader.this.loadFallback();
                } else {
                    AdLogger.log(AdLogger.LogEvent.CUSTOM, "Exponentially delay loading the next ad");
                    InterstitialLoader.scheduleRetry(InterstitialLoader.this, errorCode);
                }
            }

            @Override
            public void onLoaded(String adUnitId) {
                super.onLoaded(adUnitId);
                AdLogger.log(AdLogger.LogEvent.LOAD_SUCCESS, interstitialTag);
                // Reset after forwarding so the next failure starts again at a 2 s delay.
                InterstitialLoader.this.retryAttempt = 0;
            }

            @Override
            public void onHidden(String adUnitId) {
                super.onHidden(adUnitId);
                AdLogger.log(AdLogger.LogEvent.DISMISSED, interstitialTag);
                InterstitialLoader.scheduleLoad(InterstitialLoader.this);
            }
        };

        // The wrapper is recorded as currentAd before loading, so invalidateCurrent and
        // ConnectivityRetryListener see it.
        MaxInterstitialWrapper wrapper = new MaxInterstitialWrapper(context, adUnitId);
        currentAd = wrapper;
        wrapper.listener = listener;
        wrapper.revenueTracker = revenueTracker;

        AdLogger.log(AdLogger.LogEvent.LOAD_ATTEMPTED, "Call load");
        // The listener and revenue handler are set on the shared cached ad on each load, since
        // that instance is reused by every wrapper for this unit.
        MaxInterstitialListener maxListener = new MaxInterstitialListener(wrapper.listener);
        CachedMaxInterstitialAd ad = wrapper.interstitialAd;
        ad.setListener(maxListener);
        ad.setRevenueListener(new AdRevenueHandler(wrapper.revenueTracker));
        ad.loadAd();
    }

    public final void loadFallback() {
        AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Call tryInternalLoadAvoidFail, retry attempt load ad");
        invalidateCurrent();

        if (AdLoadTracker.isRequestStopped()) {
            requestStopped = true;
            AdLogger.log(AdLogger.LogEvent.CUSTOM, "Call tryInternalLoadAvoidFail, Request Stopped");
            return;
        }

        InternalInterstitialAdapter adapter = new InternalInterstitialAdapter(context, adUnitId);
        currentAd = adapter;

        // The waterfall listener, unlike the MAX one, forwards errors to baseListener before
        // scheduling the retry.
        adapter.listener = new ForwardingAdEventListener(baseListener) {

            @Override
            public void onAdError(String adUnitId, AdErrorCode errorCode) {
                listener.onAdError(adUnitId, errorCode);
                AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, waterfallTag, errorCode);

                scheduleRetry(InterstitialLoader.this, errorCode);
            }

            @Override
            public void onLoaded(String adUnitId) {
                super.onLoaded(adUnitId);
                AdLogger.log(AdLogger.LogEvent.LOAD_SUCCESS, waterfallTag);
                InterstitialLoader.this.retryAttempt = 0;
            }

            @Override
            public void onHidden(String adUnitId) {
                super.onHidden(adUnitId);
                AdLogger.log(AdLogger.LogEvent.DISMISSED, waterfallTag);
                InterstitialLoader.scheduleLoad(InterstitialLoader.this);
            }
        };

        adapter.revenueTracker = this.revenueTracker;

        // These early failures go through the adapter's notifyLoadFailed, the same route as an
        // exhausted waterfall.
        if (TextUtils.isEmpty(adapter.adUnitId)) {
            AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Can't load an ad in this ad view because the ad unit ID is not set. ");
            adapter.notifyLoadFailed(AdErrorCode.AD_MISSING_UNIT_ID);
            return;
        }

        if (NetworkUtils.isConnected(adapter.context)) {
            adapter.loadNextInWaterfall();
        } else {
            AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Can't load an ad because there is no network connectivity.");
            adapter.notifyLoadFailed(AdErrorCode.AD_NO_CONNECTION);
        }
    }
}
