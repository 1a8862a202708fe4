/*
 * Adapts AppLovin MAX interstitial callbacks into AdEventListener calls keyed by ad unit id. Load
 * failures map to AD_LOAD_ERROR and display failures to AD_SHOW_ERROR. It records when an ad is
 * displayed so the hide callback can work out how long it stayed on screen.
 */
package ads.interstitial;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import adlog.AdLogger;
import ads.max.AdErrorCode;
import ads.mediation.LoggerHolder;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MaxInterstitialListener implements MaxAdListener {
    public final AdEventListener listener;

    /**
     * Wall-clock time of the last display, or -1 when none is in progress. Only positive values
     * count as a started display.
     */
    public long displayStartMillis = -1;

    public MaxInterstitialListener(ForwardingAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        AdLogger.log(AdLogger.LogEvent.CLICKED, "Call onInterstitialClicked");
        listener.onClicked(ad.getAdUnitId());
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AdLogger.log(AdLogger.LogEvent.SHOW_FAILED, "Call onAdDisplayFailed, " + error);
        listener.onAdError(ad.getAdUnitId(), AdErrorCode.AD_SHOW_ERROR);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        AdLogger.log(AdLogger.LogEvent.SHOW_SUCCESS, "Call onInterstitialShown");
        displayStartMillis = System.currentTimeMillis();
        listener.onDisplayed(ad.getAdUnitId());
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        AdLogger.log(AdLogger.LogEvent.DISMISSED, "Call onInterstitialDismissed");
        // A hide without a recorded display skips the duration step and only forwards onHidden.
        if (this.displayStartMillis > 0) {
            String networkName = ad.getNetworkName();
            if (networkName == null) {
                networkName = "unknown";
            }

            // Example: the network name "Some Network" becomes "some_network", and a null name
            // becomes "unknown".
            String eventName = networkName.replace(" ", "_").toLowerCase(Locale.ENGLISH);
            // Whole seconds, truncated: 4900 ms on screen gives "4".
            String seconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - displayStartMillis));
            if (LoggerHolder.logger != null && !TextUtils.isEmpty(eventName)) {
                LoggerHolder.logger.getClass();
            }
            // Reset so a later hide without a new display is not timed from this one.
            this.displayStartMillis = -1;
        }

        listener.onHidden(ad.getAdUnitId());
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        AdLogger.log(AdLogger.LogEvent.LOAD_FAILED, "Call onInterstitialFailed, " + error);
        listener.onAdError(adUnitId, AdErrorCode.AD_LOAD_ERROR);
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        AdLogger.log(AdLogger.LogEvent.LOAD_SUCCESS, "Call onInterstitialLoaded");
        listener.onLoaded(ad.getAdUnitId());
    }
}
