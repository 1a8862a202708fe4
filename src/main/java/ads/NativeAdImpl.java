/*
 * Ad loader backed by a MaxAdView created for the configured ad unit in MREC or banner format.
 * Config extra parameters are copied in as local extra parameters, and the view's own auto refresh
 * is stopped, so a new ad comes only from a new load. destroy releases the view once and sets
 * destroyed, which AdLoader.isAdReady reads.
 */
package ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.play.core.integrity.ValueHelpers;

import java.util.Map;

public final class NativeAdImpl extends BaseAdLoader {
    public final MaxAdView adView;

    public NativeAdImpl(Context context, AdConfig config) {
        super(context, config);
        this.adView = new MaxAdView(config.adUnitId, config.mrec ? MaxAdFormat.MREC : MaxAdFormat.BANNER);
        this.adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        if (config.extraParameters != null) {
            for (Map.Entry<String, Object> entry : config.extraParameters.entrySet()) {
                this.adView.setLocalExtraParameter(entry.getKey(), entry.getValue());
            }
        }
        this.adView.stopAutoRefresh();
    }

    @Override
    public final void destroy() {
        // Calls after the first do nothing, so the view is destroyed only once.
        if (this.destroyed) {
            return;
        }
        this.adView.destroy();
        this.destroyed = true;
    }

    @Override
    public final View getAdView() {
        return this.adView;
    }

    @Override
    public final String toString() {
        return "MaxNativeAdImpl{mAdView=" + ValueHelpers.textOf(this.adView) + ", mIsDestroyed=" + this.destroyed + '}';
    }
}
