/*
 * Owns one ad slot. It loads an ad through an AdLoadManager, places the loaded view in an
 * AdViewContainer inside a caller-supplied parent, and reloads it on a main-thread timer.
 * LoaderAdListener writes each load result back into currentAd, adSession and loading, then calls
 * showAd; a failure re-arms the timer instead. Refresh pauses when the screen turns off or the
 * window or parent stops being visible, and the visible time already spent is kept so the resumed
 * timer only waits out the remainder. destroyAd tears everything down, while releaseResources
 * alone detaches views and the receiver but keeps the loaded ad.
 */
package ads;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.gartator.mobileads.exception.AdExpiredException;

import ads.max.AdErrorCode;
import ads.mediation.AdUnitConfigCache;

import com.alnolix.midaza.utils.normal.AdRevenueTracker;

import callback.ResultCallback;

import adlog.AdLogger;

import adutil.AdErrorReporter;
import ads.util.ContextUtils;

import app.ui.edit.AdRevenueHandler;

public final class AdLoader {
    public final AdConfig config;
    public final Context context;
    /**
     * Each timer tick starts a new load and stores its session at once, before the ad arrives; the
     * ad on screen stays until LoaderAdListener swaps it.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            AdLoader.this.adSession = AdLoader.this.loadAd();
        }
    };
    /**
     * Session of the load in progress or of the ad on screen; ensureAdLoaded starts a load only
     * while this is null.
     */
    public AdLoadManager adSession;
    /**
     * Ad on screen or ready to show; showAd does nothing while it is null.
     */
    public BaseAdLoader currentAd;
    public AdViewContainer container;
    public final Handler handler;
    public ViewGroup parentContainer;
    public ScreenStateReceiver receiver;
    /**
     * Handed to every AdLoadManager that loadAd builds, so a value set before a load applies to
     * that load.
     */
    public AdRevenueTracker requestOptions;
    /**
     * True from loadAd until LoaderAdListener reports success or failure; while true,
     * setRefreshEnabled(true) posts no timer.
     */
    public boolean loading = false;
    public boolean refreshEnabled = true;
    /**
     * Wall-clock time of the last successful load, 0 before any; compared with
     * config.expirationMillis.
     */
    public long loadedAtMillis = 0;
    /**
     * SystemClock uptime when the current visible stretch began; used to measure how long the ad
     * was seen before a pause.
     */
    public long showStartedUptime = 0;
    /**
     * Visible time already used toward the next refresh, summed over pauses and subtracted from
     * the refresh delay.
     */
    public long pausedViewedMillis = 0;
    /**
     * Last window and parent visibility as View constants; refresh runs only when both are 0
     * (View.VISIBLE).
     */
    public int windowVisibility;
    public int viewVisibility;

    public AdLoader(Context context, AdConfig config) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = ContextUtils.appContext(context);
        this.config = config;
    }

    /**
     * Example with the default two-hour expiry: an ad loaded at 1,000,000 ms and checked at
     * 8,200,001 ms gives a difference of 7,200,001, which exceeds 7,200,000, so it is not ready.
     * Before any load (loadedAtMillis 0) only a non-destroyed currentAd matters.
     */
    public final boolean isAdReady() {
        if (this.loadedAtMillis != 0) {
            if (System.currentTimeMillis() - this.loadedAtMillis > this.config.expirationMillis) {
                return false;
            }
        }
        BaseAdLoader baseAdLoader = this.currentAd;
        return baseAdLoader != null && !baseAdLoader.destroyed;
    }

    public final void ensureAdLoaded() {
        AdLoadManager adLoadManager;
        // An expired ad only drops its session here; currentAd stays until the new load's
        // LoaderAdListener destroys and replaces it. With no session stored, the expiry check is
        // skipped and a load simply starts below.
        if (this.loadedAtMillis != 0 && System.currentTimeMillis() - this.loadedAtMillis > this.config.expirationMillis && (adLoadManager = this.adSession) != null) {
            adLoadManager.destroy();
            this.adSession = null;
            new AdExpiredException(this.config.adUnitId);
            AdLogger.log(AdLogger.LogLevel2.DEBUG, "The ad has expired, destroy the ad");
        }
        if (this.adSession == null) {
            this.adSession = loadAd();
        }
    }

    /**
     * Destroys both the session and the ad, then releaseResources removes the receiver, stops the
     * timer and detaches the views; a later showAd needs a new load first.
     */
    public final void destroyAd() {
        AdLoadManager adLoadManager = this.adSession;
        if (adLoadManager != null) {
            adLoadManager.destroy();
            this.adSession = null;
        }
        BaseAdLoader baseAdLoader = this.currentAd;
        if (baseAdLoader != null) {
            baseAdLoader.destroy();
            this.currentAd = null;
        }
        releaseResources();
        Object[] objArr = new Object[1];
        objArr[0] = "Clean up ad loader";
        AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr);
    }

    /**
     * The parent is stored first so that a load finishing later can show into it through loadAd's
     * success callback, even when no ad exists yet.
     */
    public final void showAd(ViewGroup parentContainer) {
        this.parentContainer = parentContainer;
        BaseAdLoader baseAdLoader = this.currentAd;
        if (baseAdLoader == null) {
            return;
        }
        Context context = this.context;
        // The receiver is registered once per AdLoader and stays until releaseResources
        // unregisters it.
        if (this.receiver == null) {
            this.receiver = new ScreenStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            context.registerReceiver(this.receiver, intentFilter);
        }
        AdLogger.log(AdLogger.LogLevel2.SHOW, "Call internal show");
        if (this.container == null) {
            this.container = new AdViewContainer(this, context);
        } else {
            // A reused container is emptied and detached from any old parent so it can be added to
            // the new one.
            this.container.removeAllViews();
            if (this.container.getParent() != null && (this.container.getParent() instanceof ViewGroup)) {
                ((ViewGroup) this.container.getParent()).removeView(this.container);
            }
        }
        // Both visibilities start as 0 for the new placement; AdViewContainer's callbacks update
        // them afterwards.
        this.viewVisibility = 0;
        this.windowVisibility = 0;
        this.container.addView(baseAdLoader.getAdView());
        // With a null parent the ad view sits only in the container and the pause counters are
        // left as they were.
        if (parentContainer != null) {
            parentContainer.removeAllViews();
            parentContainer.addView(this.container);
            if (this.config.showOnVisible && parentContainer.getVisibility() != View.VISIBLE) {
                parentContainer.setVisibility(View.VISIBLE);
            }
            // Placing the ad in a parent starts a fresh visible stretch with no time carried over.
            this.pausedViewedMillis = 0L;
            this.showStartedUptime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Any unregister error is caught and logged so the timer and views are still released.
     */
    public final void releaseResources() {
        try {
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Throwable th) {
            Object[] objArr = new Object[2];
            objArr[0] = "Failed to unregister screen state broadcast receiver (never registered).";
            objArr[1] = th;
            AdLogger.log(AdLogger.LogLevel2.ERROR, objArr);
        }
        // Turning refresh off cancels the pending timer and adds the time seen so far to
        // pausedViewedMillis.
        setRefreshEnabled(false);
        AdViewContainer adViewContainer = this.container;
        if (adViewContainer != null) {
            adViewContainer.removeAllViews();
        }
        if (this.container != null && this.container.getParent() != null && (this.container.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        this.parentContainer = null;
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "Release memory leak references");
    }

    /**
     * Turning refresh on while no load runs restarts the visible stretch and posts the timer for
     * the delay minus time already seen. Example: visibleRefreshMillis 30000 with 12000 ms seen
     * posts 18000 ms; with 40000 ms seen the difference is negative, so the full 30000 is used.
     * Turning it on during a load only sets the flag; turning it off cancels the timer.
     */
    public final void setRefreshEnabled(boolean refreshEnabled) {
        boolean z = this.refreshEnabled != refreshEnabled;
        if (z) {
            Object[] objArr = new Object[1];
            objArr[0] = "Refresh " + (refreshEnabled ? "enabled" : "disabled") + " for ad unit (" + this.config.adUnitId + ").";
            AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr);
        }
        this.refreshEnabled = refreshEnabled;
        if (!this.loading && refreshEnabled) {
            this.showStartedUptime = SystemClock.uptimeMillis();
            this.handler.removeCallbacks(this.refreshRunnable);
            Object[] objArr2 = new Object[1];
            objArr2[0] = "Cancel refresh timer runnable";
            AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr2);
            // With an ad present visibleRefreshMillis is used; with none, as after a failed first
            // load, hiddenRefreshMillis is used. A delay of 0 or less posts nothing.
            long delayedRefreshTimeMillis = this.currentAd != null ? this.config.visibleRefreshMillis : this.config.hiddenRefreshMillis;
            if (this.refreshEnabled && delayedRefreshTimeMillis > 0) {
                long delayedRefreshTimeMillis2 = delayedRefreshTimeMillis - this.pausedViewedMillis;
                if (delayedRefreshTimeMillis2 < 0) {
                    delayedRefreshTimeMillis2 = delayedRefreshTimeMillis;
                }
                this.handler.postDelayed(this.refreshRunnable, delayedRefreshTimeMillis2);
                Object[] objArr3 = new Object[1];
                objArr3[0] = "Post refresh timer runnable, mOnPauseViewedTimeMillis: " + this.pausedViewedMillis + ", mShowStartedTimestampMillis: " + this.showStartedUptime + ", delayedRefreshTimeMillis: " + delayedRefreshTimeMillis2;
                AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr3);
                return;
            }
            return;
        }
        if (refreshEnabled) {
            return;
        }
        if (z) {
            // Only a real on-to-off change adds time, so repeated off calls do not count one
            // stretch twice. Example: a stretch started at uptime 100000 and paused at 112000 adds
            // 12000.
            this.pausedViewedMillis = SystemClock.uptimeMillis() - this.showStartedUptime + this.pausedViewedMillis;
        }
        this.handler.removeCallbacks(this.refreshRunnable);
        Object[] objArr4 = new Object[1];
        objArr4[0] = "Cancel refresh timer runnable";
        AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr4);
    }

    /**
     * Refresh runs only while both values are 0; any other value, such as 4 or 8, pauses it.
     */
    public static void updateVisibility(AdLoader loader, int screenVisibility, int viewVisibility) {
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "Set ad screenVisibility " + screenVisibility + ", viewVisibility " + viewVisibility);
        loader.setRefreshEnabled(screenVisibility == 0 && viewVisibility == 0);
    }

    /**
     * Marks a load as running, resets the pause counters, wires an AdLoadManager to a
     * LoaderAdListener and starts the request on one of two paths. The success callback shows the
     * ad in the stored parent. The failure callback re-enables refresh, which posts the next
     * attempt because LoaderAdListener clears loading first.
     */
    public final AdLoadManager loadAd() {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public final void accept(Object obj) {
                AdLoader.this.showAd(AdLoader.this.parentContainer);
            }
        };
        ResultCallback resultCallback2 = new ResultCallback() {
            @Override
            public final void accept(Object obj) {
                Object[] objArr = new Object[1];
                objArr[0] = "The ad failed to load, and resume refresh runnable, error: " + ((AdErrorCode) obj);
                AdLogger.log(AdLogger.LogLevel2.FAILED, objArr);
                AdLoader.this.setRefreshEnabled(true);
            }
        };
        Object[] objArr = new Object[1];
        objArr[0] = "Call internal load ad";
        AdLogger.log(AdLogger.LogLevel2.LOAD, objArr);
        this.loading = true;
        this.pausedViewedMillis = 0L;
        this.showStartedUptime = SystemClock.uptimeMillis();
        LoaderAdListener loaderAdListener = new LoaderAdListener(this, resultCallback, resultCallback2);
        AdLoadManager adLoadManager = new AdLoadManager();
        Context context = ContextUtils.appContext(this.context);
        adLoadManager.context = context;
        AdConfig config = this.config;
        adLoadManager.config = config;
        // The listener's session is set before any request starts, so its callbacks can tell their
        // own session from the one the loader currently holds.
        loaderAdListener.session = adLoadManager;
        adLoadManager.listener = loaderAdListener;
        adLoadManager.tracker = this.requestOptions;
        Object[] objArr2 = new Object[1];
        objArr2[0] = "Call makeRequest";
        AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr2);
        AdErrorReporter.report(context);
        AdErrorReporter.report(config);
        adLoadManager.invalidate();
        // Ad units accepted by AdUnitConfigCache go to the manager's retryLoad. All others build a
        // fresh NativeAdImpl whose MaxAdView reports through NativeAdLoadListener and
        // CustomWaterfallListener to the manager's listener, with revenue passed to
        // AdRevenueHandler.
        if (AdUnitConfigCache.isAdUnitAllowed(config.adUnitId)) {
            Object[] objArr3 = new Object[1];
            objArr3[0] = "Use custom waterfall mediation directly";
            AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr3);
            adLoadManager.retryLoad();
        } else {
            CustomWaterfallListener customWaterfallListener = new CustomWaterfallListener(adLoadManager, adLoadManager.listener);
            NativeAdImpl nativeAdImpl = new NativeAdImpl(context, config);
            adLoadManager.adapter = nativeAdImpl;
            nativeAdImpl.listener = customWaterfallListener;
            nativeAdImpl.tracker = adLoadManager.tracker;
            NativeAdLoadListener nativeAdLoadListener = new NativeAdLoadListener(nativeAdImpl, nativeAdImpl, nativeAdImpl.listener);
            MaxAdView adView = nativeAdImpl.adView;
            adView.setListener(nativeAdLoadListener);
            adView.setRevenueListener(new AdRevenueHandler(nativeAdImpl.tracker));
            adView.loadAd();
        }
        // This is the adLoadManager created above; callers store it in adSession.
        return loaderAdListener.session;
    }

    /**
     * Shared base whose session field loadAd sets; clicks and impressions are only logged.
     */
    public static abstract class BaseAdListener implements AdEventListener {
        public AdLoadManager session;

        @Override
        public final void onAdClicked() {
            AdLogger.log(AdLogger.LogLevel2.CLICK, "onClick");
        }

        @Override
        public final void onAdImpression() {
            AdLogger.log(AdLogger.LogLevel2.IMPRESSION, "onImpression");
        }
    }

}
