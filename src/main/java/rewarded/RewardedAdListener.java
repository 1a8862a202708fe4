/*
 * Callbacks a rewarded ad loader reports to: load success or failure, show, show error, click,
 * close and the granted reward. Each callback carries the id of the ad unit.
 */
package rewarded;

import ads.max.AdErrorCode;

import com.applovin.mediation.MaxReward;

/**
 * Events of one rewarded ad unit, keyed by placement id.
 */
public interface RewardedAdListener {
    void onRewardedAdLoadFailure(String placementId, AdErrorCode errorCode);

    void onRewardedAdLoadSuccess(String placementId);

    void onRewardedAdShowError(String placementId);

    void onRewardedAdShow(String placementId);

    void onRewardedAdClicked(String placementId);

    void onRewardedAdClosed(String placementId);

    void onRewardedAdCompleted(String placementId, MaxReward reward);
}
