/*
 * Loads one banner into a given FrameLayout through a single shared BannerAds, which keeps its
 * AdLoader between calls so a later loadBanner can reuse it. loadBanner builds the loader on first
 * use or after a different unit ID, then loads and shows it; release frees or drops the loader and
 * forgets the container.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import ads.AdConfig;
import ads.AdLoader;
import ads.mediation.MobileAdsInitializer;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.net.remote.AppCapabilities;
import com.alnolix.midaza.utils.normal.AdRevenueTracker;

import logging.Logger2;

public final class BannerAds {
    @SuppressLint("StaticFieldLeak")
    public static volatile BannerAds instance = new BannerAds();
    public AdLoader bannerAd;
    public ViewGroup container;

    public final void loadBanner(FrameLayout container) {
    	Logger2.log("BannerAds", "MobileAdsSdk, isInitialized: " + MobileAdsInitializer.initialized
		+ ", isInitializing: " + MobileAdsInitializer.initializing);
        Context context = container.getContext();
        // Uses the application context of the container's context, or AppApplication.appContext
        // when the view has none.
        if (context == null) context = AppApplication.appContext;
        else context = context.getApplicationContext() != null
        ? context.getApplicationContext() : context;
        this.container = container;
        // A loader kept from an earlier call is reused only if its unit ID matches; otherwise it
        // is destroyed and rebuilt below.
        if (bannerAd != null) {
            String placementId = "8a6ad696668b666";
            if (!placementId.equals(bannerAd.config.adUnitId)) {
                bannerAd.destroyAd();
                bannerAd = null;
            }
        }
        if (bannerAd == null) {
            AdConfig config = new AdConfig();
            config.adUnitId = "8a6ad696668b666";
            Boolean nativeBanner = Boolean.TRUE;
            // The map is created only if AdConfig did not supply one, so the native_banner flag
            // has somewhere to go.
            if (config.extraParameters == null) {
                config.extraParameters = new java.util.HashMap<>();
            }
            config.extraParameters.put("native_banner", nativeBanner);
            config.visibleRefreshMillis = AppCapabilities.getAdRefreshTimeMillis();
            config.hiddenRefreshMillis = AppCapabilities.getAdRequestTimeMillis();
            config.expirationMillis = AppCapabilities.getAdExpirationTimeMillis();
            config.showOnVisible = false;
            bannerAd = new AdLoader(context, config);
            bannerAd.requestOptions = new AdRevenueTracker("8a6ad696668b666");
        }
        // ensureAdLoaded runs on both new and reused loaders, before the ad is shown in the
        // container.
        bannerAd.ensureAdLoaded();
        bannerAd.showAd(container);
    }

    /**
     * A ready ad only has its resources released, and a loader whose ad is not ready is destroyed.
     * A released loader is kept, so the next loadBanner reuses it; a destroyed one is dropped.
     */
    public final void release() {
        if (bannerAd != null) {
            if (bannerAd.isAdReady())
            bannerAd.releaseResources();
            else {
                bannerAd.destroyAd();
                bannerAd = null;
            }
        }
        // The container is forgotten whether the loader was kept or dropped.
        container = null;
    }
}
