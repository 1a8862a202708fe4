/*
 * Wraps one MAX rewarded ad. load() makes the ad on first use and requests it. The ad's callbacks
 * (AdEvents) set state and pass events on to listener. show() displays the ad only when it is
 * loaded and ready. Load results go through handler when one is set, while display, click, close
 * and reward events reach the listener directly.
 */
package rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import ads.max.AdErrorCode;
import adlifecycle.AdLoadTracker;

import com.alnolix.midaza.utils.normal.AdRevenueTracker;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * Loads and shows the rewarded ad of one ad unit through MAX and reports its events to listener.
 * state: 0 idle, 1 loading, 2 loaded. A load asked for while ad requests are stopped waits until
 * the app is in the foreground again (InitListener).
 */
public final class RewardedAdLoader {
    public int state;
    public Context context;
    public String adUnitId;
    public Handler handler;
    public RewardedAdListener listener;
    public AdRevenueTracker revenueTracker;
    public boolean pendingLoad;
    private MaxRewardedAd rewardedAd;

    /** Retries a load that waited for ad requests to be allowed again. */
    public static final class InitListener implements AdLoadTracker.ConnectivityListener {
        public final RewardedAdLoader loader;

        public InitListener(RewardedAdLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onStateChanged() {
            if (loader.pendingLoad) {
                loader.pendingLoad = false;
                loader.load();
            }
        }
    }

    public boolean isReady() {
        // state 2 means onAdLoaded arrived and no failed display or hide has reset it since; the
        // MAX ad's own isReady must agree too.
        return state == 2 && rewardedAd != null && rewardedAd.isReady();
    }

    public void load() {
        // The load is only remembered here; InitListener.onStateChanged clears pendingLoad and
        // calls load() again.
        if (AdLoadTracker.isRequestStopped()) {
            pendingLoad = true;
            return;
        }
        // A load in flight is not started twice; in state 2 a call does load again.
        if (state == 1) return;
        // The ad object is made once and reused for every later load, so context and adUnitId must
        // be set before the first call.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, context);
            rewardedAd.setListener(new AdEvents());
        }
        state = 1;
        rewardedAd.loadAd();
    }

    public void show(Activity activity) {
        if (isReady()) {
            rewardedAd.showAd(activity);
        } else if (listener != null) {
            // When the ad is not ready, the listener gets a show error and no load is started.
            listener.onRewardedAdShowError(adUnitId);
        }
    }

    /**
     * Runs on handler's thread when one is set, otherwise on the thread of the calling callback.
     */
    private void post(Runnable runnable) {
        if (handler != null) handler.post(runnable);
        else runnable.run();
    }

    private final class AdEvents implements MaxRewardedAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            state = 2;
            post(() -> { if (listener != null) listener.onRewardedAdLoadSuccess(adUnitId); });
        }

        @Override
        public void onAdLoadFailed(String unitId, MaxError error) {
            state = 0;
            // Every load failure reaches the listener as AD_NO_FILL, whatever MaxError came; state
            // 0 lets the next load() through.
            post(() -> { if (listener != null) listener.onRewardedAdLoadFailure(adUnitId, AdErrorCode.AD_NO_FILL); });
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            if (listener != null) listener.onRewardedAdShow(adUnitId);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            state = 0;
            if (listener != null) listener.onRewardedAdShowError(adUnitId);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if (listener != null) listener.onRewardedAdClicked(adUnitId);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // After a close isReady is false until a new load succeeds; nothing reloads here.
            state = 0;
            if (listener != null) listener.onRewardedAdClosed(adUnitId);
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            if (listener != null) listener.onRewardedAdCompleted(adUnitId, reward);
        }
    }
}
