/*
 * Loads one ad-view ad by walking a waterfall of ad responses for the configured unit. loadNextAd
 * takes the next response, and internalLoad builds an AdViewHolder, creates the network adapter by
 * custom event name and starts the load with a timeout. Any adapter failure calls loadNextAd
 * again. An exhausted waterfall ends in AD_NO_FILL, and a missing waterfall or activity ends in
 * AD_INTERNAL_ERROR. destroy sets the destroyed flag and swaps the listener, which stops further
 * attempts.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;

import adlog.AdLogger;
import ads.max.AdErrorCode;
import ads.max.AdapterParameters;
import ads.max.WaterfallIterator;
import ads.mediation.AdUnitConfigCache;
import ads.util.AdapterFactory;
import adutil.AdErrorReporter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import app.ads.revenue.AdapterRegistration;
import context.holder.ContextHolder;

import java.util.Iterator;
import java.util.Map;

public final class NativeAdLoader extends BaseAdLoader {

    /**
     * Installed by destroy in place of the caller's listener, so callbacks that arrive after
     * destroy reach this shared instance instead.
     */
    public static final ErrorStateAdListener NO_OP_LISTENER = new ErrorStateAdListener();

    /**
     * The iterator inside is consumed as attempts are made: each response is tried at most once
     * per loader, in order. loadNextAd treats a null waterfall as an internal error.
     */
    public final WaterfallIterator waterfall;
    /**
     * Main-thread handler used to re-post loadNextAd after internalLoad throws.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View adView;

    /**
     * Holder for the attempt in progress; internalLoad destroys the previous one before replacing
     * it, so one holder is live at a time.
     */
    public AdViewHolder currentAdapter;

    public NativeAdLoader(Context context, AdConfig config) {
        super(context, config);
        waterfall = AdUnitConfigCache.getAdUnitConfig(config.adUnitId);
    }

    @Override
    public final View getAdView() {
        return adView;
    }

    @Override
    public final void destroy() {
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "Call destroy");
        // Makes repeat calls do nothing.
        if (destroyed) return;
        if (currentAdapter != null) {
            currentAdapter.destroy();
        }
        listener = NO_OP_LISTENER;
        destroyed = true;
    }

    public final void notifyLoadFailed(AdErrorCode error) {
        AdLogger.log(AdLogger.LogLevel2.ERROR, "Ad failed to load.", error);
        listener.onAdFailed(error);
    }

    public final void internalLoad(final Activity activity, final WaterfallIterator.AdResponse adResponse) {
        final AdConfig mAdConfig = config;
        // Success stores the view and reports this loader as loaded. Clicks and impressions are
        // relayed, and a load failure moves on to the next response through loadNextAd.
        final AdViewAdapterListenerBase mAdUnitAdListener = new AdViewAdapterListenerBase() {

            @Override
            public final void onAdViewAdClicked(Bundle extraInfo) {
                super.onAdViewAdClicked(extraInfo);
                NativeAdLoader.this.listener.onAdClicked();
            }

            @Override
            public final void onAdViewAdDisplayed(Bundle extraInfo) {
                NativeAdLoader.this.listener.onAdImpression();
            }

            @Override
            public final void onAdViewAdLoaded(View view, Bundle extraInfo) {
                adView = view;
                NativeAdLoader.this.listener.onAdLoaded(NativeAdLoader.this);
            }

            @Override
            public final void onAdViewAdLoadFailed(final MaxAdapterError error) {
                AdLogger.log(AdLogger.LogLevel2.ERROR, "Load failed." + error);
                loadNextAd();
            }

        };
        final WaterfallIterator.AdResponse adResponse2 = adResponse;
        AdLogger.log(AdLogger.LogLevel2.TRACE, "Call internalLoad, " + adResponse2);
        if (currentAdapter != null) {
            AdLogger.log(AdLogger.LogLevel2.DEBUG, "Destroy the previous ad adapter, Native adapter is not null.");
            currentAdapter.destroy();
        }
        AdViewHolder nativeAd = new AdViewHolder(context, mAdUnitAdListener, tracker);
        currentAdapter = nativeAd;
        // Setup failures below go through the holder's own listener rather than straight to
        // mAdUnitAdListener.
        MaxAdViewAdapterListener adapterListener = nativeAd.listener;
        AdErrorReporter.checkNotNull(adResponse2);
        try {
            // If either the tracker or the adapter cannot be created, the attempt fails with
            // INVALID_CONFIGURATION and no load is started.
            nativeAd.tracker = AdapterRegistration.create(mAdConfig.adUnitId, adResponse2.customEventName, nativeAd.settings);
            nativeAd.adapter = (MaxAdViewAdapter) AdapterFactory.create(nativeAd.context, adResponse2.customEventName);
        } catch (Exception e) {
            MaxAdapterError error = MaxAdapterError.INVALID_CONFIGURATION;
            AdLogger.log(AdLogger.LogLevel2.DEBUG, "loadNativeAd() failed with code " + error);
            adapterListener.onAdViewAdLoadFailed(error);
            return;
        }
        try {
            AdapterParameters.Builder builder = new AdapterParameters.Builder(mAdConfig.adUnitId);
            Map<String, Object> localExtraParameters = mAdConfig.extraParameters;
            AdErrorReporter.checkNotNull(localExtraParameters);
            builder.localExtraParameters = localExtraParameters;
            // Parameters combine the unit ID, the config's extra parameters and the response's
            // customEventData.
            AdapterParameters parameters = builder.parseJson(adResponse2.customEventData);
            nativeAd.adapter.loadAdViewAd(parameters, parameters.adFormat, activity, new AdViewListener(nativeAd));
            // Fail the attempt if the network does not answer in time
            nativeAd.handler.postDelayed(nativeAd.timeoutTask, adResponse2.timeoutDelayMillis);
        } catch (Exception e) {
            // Any exception while building parameters or starting the load is reported as
            // INTERNAL_ERROR.
            MaxAdapterError error = MaxAdapterError.INTERNAL_ERROR;
            AdLogger.log(AdLogger.LogLevel2.ERROR, "loadNativeAd() failed with code " + error);
            adapterListener.onAdViewAdLoadFailed(error);
        }
    }

    public final void loadNextAd() {
        // After destroy no further responses are tried.
        if (destroyed) return;
        Activity activity = ContextHolder.getActivity();
        if (waterfall != null) {
            Iterator<WaterfallIterator.AdResponse> responseIterator = waterfall.responseIterator;
            if (activity != null) {
                if (responseIterator.hasNext()) {
                    try {
                        // Only one attempt is started per call; the next happens only when that
                        // attempt reports failure.
                        internalLoad(activity, responseIterator.next());
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AdLogger.log(AdLogger.LogLevel2.ERROR, "Call internal load error, Load the next ad whenever possible", e.getMessage());
                        Runnable mLoadNextAdRunnable = new Runnable() {
                            @Override
                            public final void run() {
                                loadNextAd();
                            }
                        };
                        handler.post(mLoadNextAdRunnable);
                        return;
                    }
                }
                // Reached when every response has been tried.
                notifyLoadFailed(AdErrorCode.AD_NO_FILL);
                return;
            }
        }
        // A null activity ends the load here even if responses remain.
        AdLogger.log(AdLogger.LogLevel2.ERROR, "Waterfall is null or activity is null, waterfall: " + waterfall + ", activity: " + activity);
        notifyLoadFailed(AdErrorCode.AD_INTERNAL_ERROR);
    }

}
