/*
 * Listener for a load whose results are no longer wanted. A loaded ad is destroyed at once so it
 * is never shown, and failures, clicks and impressions are only logged with an error-state
 * message.
 */
package ads;

import ads.max.AdErrorCode;

import adlog.AdLogger;

public final class ErrorStateAdListener implements AdEventListener {
    @Override
    public final void onAdLoaded(BaseAdLoader ad) {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdLoaded error state";
        AdLogger.log(AdLogger.LogLevel2.LOADED, objArr);
        ad.destroy();
    }

    @Override
    public final void onAdFailed(AdErrorCode error) {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdFailed error state";
        AdLogger.log(AdLogger.LogLevel2.FAILED, objArr);
    }

    @Override
    public final void onAdClicked() {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdClicked error state";
        AdLogger.log(AdLogger.LogLevel2.CLICK, objArr);
    }

    @Override
    public final void onAdImpression() {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdImpression error state";
        AdLogger.log(AdLogger.LogLevel2.IMPRESSION, objArr);
    }
}
