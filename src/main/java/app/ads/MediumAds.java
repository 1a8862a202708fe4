package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import ads.AdConfig;
import ads.AdLoader;

import app.billing2.SubscriptionManager;
import image.MainHandler;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.net.remote.AppCapabilities;
import com.alnolix.midaza.utils.normal.AdRevenueTracker;

import logging.Logger2;

/**
 * One shared medium-rectangle loader, reused while its placement id matches.
 */
public final class MediumAds {

	@SuppressLint("StaticFieldLeak")
	public static volatile MediumAds instance = new MediumAds();

	public AdLoader mediumAd;
    public ViewGroup container;

	/**
	 * The loader is destroyed at once, but its views are removed one second later on the main
	 * handler. The old container is captured first because the field is cleared right after.
	 */
	public final void cleanup() {
        if (mediumAd != null) {
            mediumAd.destroyAd();
        }
        ViewGroup oldContainer = container;
        MainHandler.postDelayed(new RemoveViewsTask(oldContainer), 1000L);
        container = null;
        Logger2.log("MediumAds", "cleanup, containerView: " + oldContainer);
    }

    /**
     * The container is stored even when it is null or the user is pro. In those cases nothing is
     * loaded or shown.
     */
    public final void loadMediumAd(String placementId, CardView cardView) {
    	container = cardView;
        if (cardView != null) {
            Activity tempActivity = ActivityWatchdog.instance.getTopActivity();
            if (!SubscriptionManager.getInstance(AppApplication.appContext).isPro()) {
            	if (mediumAd != null) {
                    if (!placementId.equals(mediumAd.config.adUnitId)) {
                        mediumAd.destroyAd();
                        mediumAd = null;
                    }
                }
                if (mediumAd == null) {
				    AdConfig config = new AdConfig();
				    config.adUnitId = placementId;
				    config.mrec = true;
				    config.visibleRefreshMillis = AppCapabilities.getAdRefreshTimeMillis();
				    config.hiddenRefreshMillis = AppCapabilities.getAdRequestTimeMillis();
				    config.expirationMillis = AppCapabilities.getAdExpirationTimeMillis();
                    // Built with the tracked top activity, which is null when none has been
                    // tracked.
                    mediumAd = new AdLoader(tempActivity, config);
                    mediumAd.requestOptions = new AdRevenueTracker(placementId);
                }
                mediumAd.ensureAdLoaded();
                mediumAd.showAd(cardView);
            }
        }
    }
}
