package app.ads;

import rewarded.RewardedAdLoader;
import rewarded.RewardedListenerWrapper;

/**
 * The shared rewarded-video loader (built on the first request) and the wrapper its events go
 * through.
 */
public final class DetectAreaContinuation {
    public static final DetectAreaContinuation instance = new DetectAreaContinuation();

    public RewardedAdLoader loader;
    public RewardedListenerWrapper listenerWrapper;

    /** True when a rewarded ad is loaded and can be shown now. */
    public boolean isAdAvailable(String placementId) {
        RewardedAdLoader current = loader;
        return current != null && current.isReady();
    }
}
