/*
 * Callbacks an ad load uses to report its result, clicks and impressions.
 */
package ads;

import ads.max.AdErrorCode;

public interface AdEventListener {
    void onAdLoaded(BaseAdLoader loader);

    void onAdFailed(AdErrorCode error);

    void onAdClicked();

    void onAdImpression();
}
