/*
 * Adapter that delegates to the shared CachedMaxInterstitialAd for its ad unit. Every wrapper
 * built for the same id drives the same MAX instance until that instance is destroyed. Readiness
 * and show go straight to that instance, and invalidate does nothing, so the cached ad survives
 * loader reloads.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import adlog.AdLogger;

public final class MaxInterstitialWrapper extends BaseAdAdapter {

    public final CachedMaxInterstitialAd interstitialAd;

    public MaxInterstitialWrapper(Context context, String adUnitId) {
        super(context, adUnitId);
        this.interstitialAd = getInstance(adUnitId, context);
    }

    @Override
    public final void invalidate() {

    }

    @Override
    public final boolean isReady() {
        return interstitialAd.isReady();
    }

    @Override
    public final boolean show(Activity activity, String placement) {
        AdLogger.log(AdLogger.LogEvent.SHOW_ATTEMPTED, "Call show");
        CachedMaxInterstitialAd ad = interstitialAd;
        // Returns false without calling showAd when the ad is not ready; the placement is passed
        // to MAX unchanged.
        if (ad.isReady()) {
            ad.showAd(placement, activity);
            return true;
        }
        return false;
    }

    private static CachedMaxInterstitialAd getInstance(String adUnitId, Context context) {
        AdLogger.log(AdLogger.LogEvent.CUSTOM, "getInstance(adUnitId=" + adUnitId + ", context=" + context + ")");

        // Null and empty ids are rejected separately before the cache lookup. The check-then-put
        // runs under cacheLock so callers for the same id get one instance.
        if (adUnitId == null) {
            throw new IllegalArgumentException("No ad unit ID specified");
        }

        if (TextUtils.isEmpty(adUnitId)) {
            throw new IllegalArgumentException("Empty ad unit ID specified");
        }

        synchronized (CachedMaxInterstitialAd.cacheLock) {
            CachedMaxInterstitialAd ad = CachedMaxInterstitialAd.adCache.get(adUnitId);
            if (ad == null) {
                ad = new CachedMaxInterstitialAd(adUnitId);
                CachedMaxInterstitialAd.adCache.put(adUnitId, ad);
            }
            return ad;
        }
    }
}
