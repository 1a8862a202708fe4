package ads.interstitial;

/**
 * Runnable that reruns a full loadAd on its loader; scheduleRetry posts it with the backoff delay.
 */
public final class LoaderRetryTask implements Runnable {

    public final InterstitialLoader loader;

    public LoaderRetryTask(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.loadAd();
    }
}
