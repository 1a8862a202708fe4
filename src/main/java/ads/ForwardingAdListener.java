/*
 * Passes every ad event unchanged to a LoaderAdListener. Subclasses may intercept load success and
 * failure, but clicks and impressions always go straight through.
 */
package ads;

import ads.max.AdErrorCode;

public class ForwardingAdListener implements AdEventListener {
    public final LoaderAdListener delegate;

    public ForwardingAdListener(LoaderAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdLoaded(BaseAdLoader ad) {
        delegate.onAdLoaded(ad);
    }

    @Override
    public void onAdFailed(AdErrorCode error) {
        delegate.onAdFailed(error);
    }

    @Override
    public final void onAdClicked() {
        delegate.onAdClicked();
    }

    @Override
    public final void onAdImpression() {
        delegate.onAdImpression();
    }
}
