/*
 * Runnable that moves its adapter on to the next waterfall entry. It is posted when starting a
 * network load throws.
 */
package ads.interstitial;

public final class AdapterInitRetryTask implements Runnable {

    public final InternalInterstitialAdapter adapter;

    public AdapterInitRetryTask(InternalInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.loadNextInWaterfall();
    }
}
