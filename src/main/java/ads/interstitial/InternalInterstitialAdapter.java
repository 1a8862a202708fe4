/*
 * Runs a custom mediation waterfall for one ad unit. Each attempt takes the next AdResponse from
 * the unit's WaterfallIterator, creates a network adapter from the entry's customEventName, and
 * loads it while a timeout task waits on the main-looper handler. The network's MAX adapter
 * callbacks come back to this object. It cancels the timeout and then either moves to the next
 * entry on a load failure or marks itself loaded. Click, display, hide and load success are
 * answered by posting tasks built with this adapter to the handler, and after invalidate, load
 * requests and most callbacks return early.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.InterstitialHiddenNotifier;
import com.adjust.sdk.InterstitialTimeoutTask;
import com.applovin.impl.mediation.InterstitialShowFailedRunnable;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.gartator.mobileads.exception.AdImplStateException;
import com.gartator.mobileads.exception.AdShowErrorException;

import adlog.AdLogger;
import ads.max.AdErrorCode;
import ads.max.AdapterParameters;
import ads.max.WaterfallIterator;
import ads.max.WaterfallIterator.AdResponse;
import ads.mediation.AdUnitConfigCache;
import adutil.AdErrorReporter;
import ads.util.AdapterFactory;
import app.ads.revenue.AdapterRegistration;
import app.ui.edit.ColorListRunnable;
import app.ui.edit.MessageDispatchRunnable;
import context.holder.ContextHolder;

import java.util.Iterator;

public final class InternalInterstitialAdapter extends BaseAdAdapter implements MaxInterstitialAdapterListener {

    /**
     * May be null, which loadNextInWaterfall reports as AD_INTERNAL_ERROR. Its responseIterator
     * advances by one entry per network attempt.
     */
    public final WaterfallIterator waterfall;

    /**
     * Parsed from the current entry's customEventData and passed again to showInterstitialAd, so
     * show uses the parameters the ad loaded with.
     */
    public AdapterParameters adRequestParams;
    /**
     * Current network adapter. It is destroyed and replaced on each attempt and cleared by
     * invalidate.
     */
    public MaxInterstitialAdapter baseAd;
    /**
     * Set true only in notifyLoaded and false only in invalidate; isReady returns it directly.
     */
    public boolean loaded = false;
    public AdapterRegistration impressionTracker;
    /**
     * Nothing in this class clears it, so the loader builds a new adapter for each new waterfall
     * load.
     */
    public boolean invalidated;

    /**
     * A single shared instance, so the removeCallbacks in cancelTimeout drops any pending posting
     * of it.
     */
    public final InterstitialTimeoutTask timeoutTask = new InterstitialTimeoutTask(this, 2);

    public InternalInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        this.waterfall = AdUnitConfigCache.getAdUnitConfig(adUnitId);
    }

    @Override
    public final void invalidate() {
        MaxInterstitialAdapter baseAd = this.baseAd;
        if (baseAd != null) {
            // Only MediationAdapterBase adapters are destroyed. Anything thrown is logged and
            // swallowed so the field resets below always run.
            try {
                if (baseAd instanceof MediationAdapterBase) {
                    ((MediationAdapterBase) baseAd).onDestroy();
                }
            } catch (Throwable th) {
                AdLogger.log(AdLogger.LogEvent.ERROR, "Invalidating a Is Interstitial threw an exception", th);
            }
        }

        this.baseAd = null;
        this.invalidated = true;
        this.loaded = false;
        this.listener = null;
        AdLogger.log(AdLogger.LogEvent.CUSTOM, "Call destroy");
    }

    @Override
    public final boolean isReady() {
        return this.loaded;
    }

    @Override
    public final boolean show(Activity activity, String placement) {
        AdLogger.log(AdLogger.LogEvent.SHOW_ATTEMPTED, "Call show");
        // Show goes ahead only for an adapter that is not invalidated and has a network adapter.
        // True means showInterstitialAd returned normally; the real result arrives later as a
        // displayed or display-failed callback.
        if (!this.invalidated) {
            MaxInterstitialAdapter baseAd = this.baseAd;
            if (baseAd != null) {
                try {
                    baseAd.showInterstitialAd(this.adRequestParams, activity, this);
                    return true;
                } catch (Exception e) {
                    AdLogger.log(AdLogger.LogEvent.ERROR, "Calling show on base ad threw an exception.", e);
                    new AdShowErrorException(e);
                    // A throwing show is reported at once as AD_SHOW_ERROR. With the loader's
                    // waterfall listener this also schedules a backoff retry.
                    this.listener.onAdError(this.adUnitId, AdErrorCode.AD_SHOW_ERROR);
                    return false;
                }
            }
        }
        String message = "isInvalidated: " + invalidated + ", mBaseAd: " + this.baseAd;
        new AdImplStateException(message);
        return false;
    }

    public final void notifyLoadFailed(AdErrorCode errorCode) {
        // Posts the failure with its code instead of calling the listener inline. It is used for
        // an exhausted or unavailable waterfall and for the loader's missing-id and no-connection
        // checks.
        AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Ad failed to load.", errorCode);
        androidx.lifecycle.InterstitialLoadFailureRunnable runnable = new androidx.lifecycle.InterstitialLoadFailureRunnable(2, this, errorCode);
        this.handler.post(runnable);
    }

    public final void notifyLoaded() {
        if (this.invalidated) {
            return;
        }

        // The ready flag is set and the timeout removed before impression registration, so a
        // pending timeout cannot run against a loaded ad. Both load callbacks end here.
        this.loaded = true;
        this.cancelTimeout();

        AdapterRegistration tracker = this.impressionTracker;
        if (tracker != null) {
            tracker.registerInterstitialAdapter(this.baseAd);
        }

        com.vungle.ads.internal.presenter.CenterItemOrAdLoadedTask runnable = new com.vungle.ads.internal.presenter.CenterItemOrAdLoadedTask(this, 3);
        this.handler.post(runnable);
    }

    public final void cancelTimeout() {
        AdLogger.log(AdLogger.LogEvent.CUSTOM, "Cancel timeout task");
        this.handler.removeCallbacks(this.timeoutTask);
    }

    public final void loadNetworkAd(Activity activity, AdResponse ad) throws Exception {

        // The previous entry's adapter is destroyed before being replaced; a throw here is logged
        // and does not stop the new attempt.
        MaxInterstitialAdapter baseAd = this.baseAd;
        if (baseAd != null) {
            try {
                if (baseAd instanceof MediationAdapterBase) {
                    ((MediationAdapterBase) baseAd).onDestroy();
                }
            } catch (Throwable th) {
                AdLogger.log(AdLogger.LogEvent.ERROR, "Invalidating old BaseAd threw an exception", th);
            }
        }

        AdLogger.log(AdLogger.LogEvent.LOAD_ATTEMPTED, "Call internalLoad, " + ad);
        // The timeout is armed before the adapter is created, which is why the caller's catch
        // cancels it when creation or loading throws. Example: a timeoutDelayMillis of 10000 posts
        // the task 10 s ahead unless a load callback removes it first.
        this.handler.postDelayed(this.timeoutTask, ad.timeoutDelayMillis);
        this.impressionTracker = AdapterRegistration.create(this.waterfall.adUnitId, ad.customEventName, this.revenueTracker);
        this.adRequestParams = new AdapterParameters.Builder(this.adUnitId).parseJson(ad.customEventData);
        MaxInterstitialAdapter customAd = (MaxInterstitialAdapter) AdapterFactory.create(this.context, ad.customEventName);
        // baseAd is assigned before loadInterstitialAd so a callback fired during that call
        // already sees the new adapter.
        this.baseAd = customAd;

        customAd.loadInterstitialAd(this.adRequestParams, activity, this);
    }

    /**
     * Tries one entry per call. A start failure cancels the timeout and posts
     * AdapterInitRetryTask, so the next entry is tried on a later handler turn. An exhausted
     * iterator reports AD_NO_FILL. Example: with three entries that all fail to load, the fourth
     * call reports AD_NO_FILL.
     */
    public final void loadNextInWaterfall() {
        if (this.invalidated) {
            return;
        }
        Activity activity = ContextHolder.getActivity();
        WaterfallIterator waterfall = this.waterfall;
        if (waterfall != null) {
            Iterator<AdResponse> responseIterator = waterfall.responseIterator;
            if (activity != null) {
                if (responseIterator.hasNext()) {
                    try {
                        AdResponse next = responseIterator.next();
                        loadNetworkAd(activity, next);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        this.cancelTimeout();
                        AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Call internal load error, Load the next ad whenever possible", e.getMessage());
                        AdapterInitRetryTask task = new AdapterInitRetryTask(this);
                        this.handler.post(task);
                    }
                    return;
                }
                notifyLoadFailed(AdErrorCode.AD_NO_FILL);
                return;
            }
        }

        // Reached when the waterfall is null or no activity is held. AD_INTERNAL_ERROR is reported
        // without consuming an entry.
        AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Waterfall is null or activity is null, waterfall: " + waterfall + ", activity: " + activity);
        notifyLoadFailed(AdErrorCode.AD_INTERNAL_ERROR);
    }

    @Override
    public final void onInterstitialAdClicked() {
        // Delegates to the Bundle overload with null so each click is handled in one place.
        onInterstitialAdClicked(null);
    }

    @Override
    public final void onInterstitialAdDisplayFailed(MaxAdapterError maxAdapterError) {
        // The error is logged and reported even after invalidation; only the timeout cancel and
        // the posted failure task are skipped.
        AdLogger.log(AdLogger.LogEvent.SHOW_FAILED, "Call onDisplayFailed", maxAdapterError);
        AdErrorReporter.report(maxAdapterError);

        if (this.invalidated) {
            return;
        }

        this.cancelTimeout();

        InterstitialShowFailedRunnable runnable = new InterstitialShowFailedRunnable(1, this, maxAdapterError);
        this.handler.post(runnable);
    }

    @Override
    public final void onInterstitialAdDisplayed(Bundle bundle) {
        AdLogger.log(AdLogger.LogEvent.SHOW_SUCCESS, "Call onAdDisplayed with parameter");

        if (this.invalidated) {
            return;
        }

        ColorListRunnable runnable = new ColorListRunnable(this, 1);
        this.handler.post(runnable);
    }

    @Override
    public final void onInterstitialAdHidden() {
        // Same delegation as for clicks, so each hide has one handling path.
        onInterstitialAdHidden(null);
    }

    @Override
    public final void onInterstitialAdLoadFailed(MaxAdapterError maxAdapterError) {
        AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Call onAdLoadFailed", maxAdapterError);
        AdErrorReporter.report(maxAdapterError);

        // A network load failure moves to the next waterfall entry instead of reporting outward.
        // Only an exhausted or unavailable waterfall reaches notifyLoadFailed.
        if (this.invalidated) {
            return;
        }
        this.cancelTimeout();
        this.loadNextInWaterfall();
    }

    @Override
    public final void onInterstitialAdLoaded() {
        AdLogger.log(AdLogger.LogEvent.LOAD_SUCCESS, "Call onAdLoaded");
        this.notifyLoaded();
    }

    @Override
    public final void onInterstitialAdClicked(Bundle bundle) {
        AdLogger.log(AdLogger.LogEvent.CLICKED, "Call onAdClicked");

        if (this.invalidated) {
            return;
        }

        MessageDispatchRunnable runnable = new MessageDispatchRunnable(this, 2);
        this.handler.post(runnable);
    }

    @Override
    public final void onInterstitialAdDisplayed() {
        // Handled like the Bundle overload; both post the same kind of task.
        AdLogger.log(AdLogger.LogEvent.SHOW_SUCCESS, "Call onAdDisplayed");

        if (this.invalidated) {
            return;
        }

        ColorListRunnable runnable = new ColorListRunnable(this, 1);
        this.handler.post(runnable);
    }

    @Override
    public final void onInterstitialAdHidden(Bundle bundle) {
        AdLogger.log(AdLogger.LogEvent.DISMISSED, "Call onAdDismissed");

        if (this.invalidated) {
            return;
        }

        // loaded is not reset here; it stays true until invalidate runs.
        InterstitialHiddenNotifier runnable = new InterstitialHiddenNotifier(this, 3);
        this.handler.post(runnable);
    }

    @Override
    public final void onInterstitialAdLoaded(Bundle bundle) {
        AdLogger.log(AdLogger.LogEvent.LOAD_SUCCESS, "Call onAdLoaded with parameter");
        this.notifyLoaded();
    }

    @Override
    public final void onInterstitialAdDisplayFailed(MaxAdapterError maxAdapterError, Bundle bundle) {
        // Drops the Bundle and reuses the single-argument handler.
        this.onInterstitialAdDisplayFailed(maxAdapterError);
    }
}
