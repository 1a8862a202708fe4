/*
 * Callbacks for an ad's error, click, display, hide and load events, each keyed by ad unit id.
 */
package ads.interstitial;

import ads.max.AdErrorCode;

public interface AdEventListener {
    void onAdError(String adUnitId, AdErrorCode errorCode);

    void onClicked(String adUnitId);

    void onDisplayed(String adUnitId);

    void onHidden(String adUnitId);

    void onLoaded(String adUnitId);
}
