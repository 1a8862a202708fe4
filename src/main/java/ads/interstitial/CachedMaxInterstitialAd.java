/*
 * MAX interstitial subclass kept in a static per-ad-unit cache. Destroying an instance removes it
 * from the cache, so the next lookup for that unit builds a new one. The activity it reports is
 * read from ContextHolder on each call rather than stored, and it is returned even when null.
 */
package ads.interstitial;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.gartator.mobileads.exception.AdContextNullException;

import adlog.AdLogger;
import context.holder.ContextHolder;

import java.util.HashMap;

public final class CachedMaxInterstitialAd extends MaxInterstitialAd {

    /**
     * Guards every read and write of adCache, both in destroy and in
     * MaxInterstitialWrapper.getInstance.
     */
    public static final Object cacheLock = new Object();
    // One shared ad instance per ad unit id.
    public static final HashMap<String, CachedMaxInterstitialAd> adCache = new HashMap<>();

    public CachedMaxInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public final void destroy() {
        super.destroy();
        AdLogger.log(AdLogger.LogEvent.CUSTOM, "destroy");
        synchronized (cacheLock) {
            adCache.remove(getAdUnitId());
        }
    }

    @Override
    public final Activity getActivity() {
        AdLogger.log(AdLogger.LogEvent.CUSTOM, "getActivity()");

        Activity activity = ContextHolder.getActivity();
        if (activity == null) {
            String message = "Activity context is null";
            AdLogger.log(AdLogger.LogEvent.CUSTOM, message);
            new AdContextNullException(message);
        }
        return activity;
    }
}
