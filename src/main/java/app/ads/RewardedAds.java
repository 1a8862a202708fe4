/*
 * Single shared listener for rewarded ad events, passing each one to the RewardAdsHelper stored in
 * listener. A non-null timeoutTask marks a request waiting for a load; a load success during that
 * wait shows the ad, and the timeout otherwise ends the wait as a completion. rewardGranted
 * separates a close after a reward from a refusal.
 */
package app.ads;

import java.util.concurrent.TimeUnit;

import android.app.Activity;

import ads.max.AdErrorCode;

import com.applovin.mediation.MaxReward;
import image.MainHandler;

import logging.Logger2;

import rewarded.RewardedAdListener;

public final class RewardedAds implements RewardedAdListener {
    /**
     * Set by RewardAdsHelper.loadRewardAd and cleared by destroy on that helper; events with no
     * helper only log.
     */
    public RewardAdsHelper listener;
    public String placementId;
    public static volatile RewardedAds instance = new RewardedAds();
    public boolean rewardGranted;
    public static final long timeoutMillis = TimeUnit.SECONDS.toMillis(15);
    /**
     * Non-null from when loadRewardAd arms it until a load success, pause or the timeout clears
     * it.
     */
    public RewardTimeoutTask timeoutTask;

    @Override
    public final void onRewardedAdLoadFailure(String placementId, AdErrorCode errorCode) {
        Logger2.log("RewardAds", "onRewardedAdLoadFailure");
    }

    @Override
    public final void onRewardedAdLoadSuccess(String placementId) {
        Logger2.log("RewardAds", "onRewardedAdLoadSuccess");
        // Loads arriving with no waiting request, after a timeout or pause, are ignored.
        if (timeoutTask != null && listener != null) {
            rewardGranted = false;
            // Checks the placement saved by loadRewardAd, not the callback's argument; if none is
            // ready, the timeout keeps running.
            if (DetectAreaContinuation.instance.isAdAvailable(this.placementId)) {
                RewardTimeoutTask runnable = timeoutTask;
                MainHandler.handler.removeCallbacks(runnable);
                timeoutTask = null;
                RewardAdsHelper helper = listener;
                Logger2.log("RewardAdsHelper", " onLoadFinished ");
                helper.loading = false;
                RewardAdsHelper.setAdLoading(false);
                Activity activity = helper.activityRef.get();
                if (activity != null) {
                    DetectAreaContinuation.instance.loader.show(activity);
                }
            } else {
                Logger2.log("RewardAds", "Timeout 10 seconds, no video ads will be played");
            }
        }
    }

    @Override
    public final void onRewardedAdShowError(String placementId) {
        Logger2.log("RewardAds", "onRewardedAdShowError");
        // A show error is reported to completed listeners as onRewardCompleted, with rewardGranted
        // unchanged.
        dispatchRewardCompleted();
    }

    @Override
    public final void onRewardedAdShow(String placementId) {
        Logger2.log("RewardAds", "onRewardedAdShow");
        RewardAdsHelper helper = listener;
        if (helper != null) {
            Logger2.log("RewardAdsHelper", " onRewardedAdStarted ");
            // Clears the loading event but leaves the helper's loading flag set until the ad
            // closes or completes.
            RewardAdsHelper.setAdLoading(false);
            for (Object iter : helper.rewardListeners) {
                RewardAdsHelper.RewardListener listeners = (RewardAdsHelper.RewardListener) iter;
                if (listeners != null) listeners.onRewardStarted();
            }
        }
    }

    @Override
    public final void onRewardedAdClicked(String placementId) {
        Logger2.log("RewardAds", "onRewardedAdClicked");
    }

    @Override
    public final void onRewardedAdClosed(String placementId) {
        Logger2.log("RewardAds", "onRewardedAdClosed");
        // Closing without a prior onRewardedAdCompleted counts as a refusal.
        if (!rewardGranted) {
            RewardAdsHelper helper = listener;
        	if (helper != null) {
        		Logger2.log("RewardAdsHelper", " onRewardedAdRefuse ");
        		helper.loading = false;
        		for (Object iter : helper.rewardListeners) {
        		    RewardAdsHelper.RewardListener listeners = (RewardAdsHelper.RewardListener) iter;
        		    if (listeners != null) {
        		        listeners.onRewardRefused(helper.rewardSlot, helper.rewardLabel, helper.rewardExtra);
        		    }
        		}
        	}
        }
        // Both paths end here: loading clears and rewardGranted resets for the next ad.
        RewardAdsHelper helper = listener;
        if (helper != null) {
            Logger2.log("RewardAdsHelper", " onLoadFinished ");
            helper.loading = false;
            RewardAdsHelper.setAdLoading(false);
        }
        rewardGranted = false;
    }

    @Override
    public final void onRewardedAdCompleted(String placementId, MaxReward rewardAmount) {
        Logger2.log("RewardAds", "onRewardedAdCompleted ");
        // Set before dispatch, so a later close skips the refusal path.
        rewardGranted = true;
        dispatchRewardCompleted();
    }

    /**
     * Clears loading and calls onRewardCompleted on each completed listener of the current helper.
     */
    public final void dispatchRewardCompleted() {
        RewardAdsHelper helper = listener;
        if (helper != null) {
            Logger2.log("RewardAdsHelper", " onRewardedCompleted ");
            helper.loading = false;
            RewardAdsHelper.setAdLoading(false);
            Logger2.log("RewardAdsHelper", " dispatchRewardCompleted ");
            for (Object iter : helper.completedListeners) {
                RewardAdsHelper.RewardCompletedListener listeners = (RewardAdsHelper.RewardCompletedListener) iter;
                if (listeners != null) {
                    listeners.onRewardCompleted(helper.rewardSlot, helper.rewardLabel, helper.rewardExtra);
                }
            }
        }
    }

    /**
     * Posted on MainHandler by loadRewardAd; when it runs, the request counts as completed and
     * timeoutTask is cleared so a late load success does nothing.
     */
    public final class RewardTimeoutTask implements Runnable {

        @Override
        public final void run() {
            Logger2.log("RewardAds", "Timeout loading reward ads");
            RewardAdsHelper listener = RewardedAds.this.listener;
            if (listener != null) {
                Logger2.log("RewardAds", "Timeout  dispatchRewardedCompleted ");
                RewardedAds.this.dispatchRewardCompleted();
            }
            RewardTimeoutTask runnable = RewardedAds.this.timeoutTask;
            if (runnable != null) {
                MainHandler.handler.removeCallbacks(runnable);
                RewardedAds.this.timeoutTask = null;
            }
            RewardedAds.this.timeoutTask = null;
        }
    }
}
