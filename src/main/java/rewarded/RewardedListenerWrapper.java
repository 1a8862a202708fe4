/*
 * Relays each rewarded-ad callback with its arguments unchanged, after checking the delegate once
 * per call. Because the delegate is read anew on every event, swapping or clearing it affects the
 * next event on.
 */
package rewarded;

import ads.max.AdErrorCode;

import com.applovin.mediation.MaxReward;

/**
 * Forwards every rewarded event to the current delegate (null drops them), so the loader keeps
 * one listener while the receiver changes.
 */
public final class RewardedListenerWrapper implements RewardedAdListener {
    /**
     * Public and mutable, so callers replace or clear it directly. It is read without locking.
     */
    public RewardedAdListener delegate;

    /**
     * Null is accepted here, so events are dropped until a delegate is assigned.
     */
    public RewardedListenerWrapper(RewardedAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRewardedAdLoadFailure(String placementId, AdErrorCode errorCode) {
        if (delegate != null) delegate.onRewardedAdLoadFailure(placementId, errorCode);
    }

    @Override
    public void onRewardedAdLoadSuccess(String placementId) {
        if (delegate != null) delegate.onRewardedAdLoadSuccess(placementId);
    }

    @Override
    public void onRewardedAdShowError(String placementId) {
        if (delegate != null) delegate.onRewardedAdShowError(placementId);
    }

    @Override
    public void onRewardedAdShow(String placementId) {
        if (delegate != null) delegate.onRewardedAdShow(placementId);
    }

    @Override
    public void onRewardedAdClicked(String placementId) {
        if (delegate != null) delegate.onRewardedAdClicked(placementId);
    }

    @Override
    public void onRewardedAdClosed(String placementId) {
        if (delegate != null) delegate.onRewardedAdClosed(placementId);
    }

    @Override
    public void onRewardedAdCompleted(String placementId, MaxReward reward) {
        // The reward object goes through as received. Nothing is checked or recorded here.
        if (delegate != null) delegate.onRewardedAdCompleted(placementId, reward);
    }
}
