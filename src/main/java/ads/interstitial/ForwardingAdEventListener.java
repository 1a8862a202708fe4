/*
 * Passes click, display, hide and load events straight to the wrapped listener. onClicked and
 * onDisplayed are final, while onHidden and onLoaded may be extended. Each subclass must supply
 * onAdError itself.
 */
package ads.interstitial;

public abstract class ForwardingAdEventListener implements AdEventListener {
    public final AdEventListener listener;

    public ForwardingAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClicked(String adUnitId) {
        listener.onClicked(adUnitId);
    }

    @Override
    public void onHidden(String adUnitId) {
        listener.onHidden(adUnitId);
    }

    @Override
    public void onLoaded(String adUnitId) {
        listener.onLoaded(adUnitId);
    }

    @Override
    public final void onDisplayed(String adUnitId) {
        listener.onDisplayed(adUnitId);
    }
}
