/*
 * Load listener for a NativeAdImpl that, after the parent listener handles a loaded ad, passes the
 * ad's MaxAdView to RegionLayer.attach.
 */
package ads;

import com.applovin.mediation.MaxAd;

public final class NativeAdLoadListener extends AdViewListener2 {
    public final NativeAdImpl nativeAd;

    public NativeAdLoadListener(NativeAdImpl nativeAd, NativeAdImpl adLoader, AdEventListener listener) {
        super(adLoader, listener);
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        super.onAdLoaded(ad);
        RegionLayer.attach(this.nativeAd.adView);
    }
}
