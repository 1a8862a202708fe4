/*
 * Translates MAX ad-view callbacks into AdEventListener calls for one NativeAdImpl. A click is
 * forwarded as a click and a display as an impression. Load and display failures are reduced to
 * AD_LOAD_ERROR and AD_SHOW_ERROR. A successful load reports the wrapped NativeAdImpl, and
 * collapse, expand and hide are only logged.
 */
package ads;

import adlog.AdLogger;
import ads.max.AdErrorCode;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class AdViewListener2 implements MaxAdViewAdListener {

    public final NativeAdImpl nativeAd;
    public final AdEventListener listener;

    public AdViewListener2(NativeAdImpl nativeAd, AdEventListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        AdLogger.log(AdLogger.LogLevel2.CLICKED, "onAdClicked");
        listener.onAdClicked();
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "onAdCollapsed");
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AdLogger.log(AdLogger.LogLevel2.DISPLAY_FAILED, "onAdDisplayFailed", error);
        // The MaxError is only logged; the listener receives just the generic show-error code.
        listener.onAdFailed(AdErrorCode.AD_SHOW_ERROR);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        AdLogger.log(AdLogger.LogLevel2.DISPLAYED, "onAdDisplayed");
        // A display is what the listener is told counts as an impression.
        listener.onAdImpression();
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "onAdExpanded");
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        AdLogger.log(AdLogger.LogLevel2.HIDDEN, "onAdHidden");
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        AdLogger.log(AdLogger.LogLevel2.ERROR, "onAdLoadFailed", error);
        listener.onAdFailed(AdErrorCode.AD_LOAD_ERROR);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdLogger.log(AdLogger.LogLevel2.LOADED, "onAdLoaded");
        // The listener gets the NativeAdImpl given at construction, not the MaxAd passed to this
        // callback.
        listener.onAdLoaded(nativeAd);
    }

}
