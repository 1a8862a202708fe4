/*
 * Restarts a loader after connectivity changes, but only when its last request was stopped and it
 * has no ad or its ad is not ready. Clearing requestStopped first means later callbacks do nothing
 * until loadAd stops a request again.
 */
package ads.interstitial;

import adlifecycle.AdLoadTracker;

public final class ConnectivityRetryListener implements AdLoadTracker.ConnectivityListener {

    public final InterstitialLoader loader;

    public ConnectivityRetryListener(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onStateChanged() {
        InterstitialLoader interstitialLoader = this.loader;
        if (interstitialLoader.requestStopped) {
            BaseAdAdapter currentAd = interstitialLoader.currentAd;
            if (currentAd == null || !currentAd.isReady()) {
                interstitialLoader.requestStopped = false;
                InterstitialLoader.scheduleLoad(interstitialLoader);
            }
        }
    }
}
