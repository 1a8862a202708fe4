/*
 * Owns at most one ad loader at a time and restarts loading on demand. retryLoad destroys any
 * current loader through invalidate and builds a new NativeAdLoader from the stored context and
 * config. The new loader gets a WaterfallListener around the outer listener, plus the shared
 * revenue tracker. It then starts walking its waterfall, unless the ad unit ID is empty or no
 * network is available.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;
import adlog.AdLogger;
import ads.max.AdErrorCode;
import ads.util.NetworkUtils;
import com.alnolix.midaza.utils.normal.AdRevenueTracker;

public final class AdLoadManager {

    public static final String LOADER_TAG = NativeAdImpl.class.getSimpleName();
    public static final String ADAPTER_TAG = NativeAdLoader.class.getSimpleName();

    public Context context;
    public AdConfig config;
    public BaseAdLoader adapter;

    public LoaderAdListener listener;
    public AdRevenueTracker tracker;


    /**
     * Forwards loader results to the wrapped listener and logs them under ADAPTER_TAG. Success
     * goes through the superclass forwarding, while failure calls the delegate directly. In both
     * cases the log entry is written after the listener has run.
     */
    public static final class WaterfallListener extends ForwardingAdListener {

        public WaterfallListener(LoaderAdListener delegate) {
            super(delegate);
        }

        @Override
        public final void onAdLoaded(BaseAdLoader loader) {
            super.onAdLoaded(loader);
            AdLogger.log(AdLogger.LogLevel2.LOADED, ADAPTER_TAG);
        }

        @Override
        public final void onAdFailed(AdErrorCode error) {
            delegate.onAdFailed(error);
            AdLogger.log(AdLogger.LogLevel2.ERROR, ADAPTER_TAG, error);
        }

    }

    public final void destroy() {
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "RobinNative", "Call destroy", adapter);
        adapter.destroy();
    }

    public final void invalidate() {
        if (adapter != null) {
            AdLogger.log(AdLogger.LogLevel2.DEBUG, "internalInvalidate, " + adapter);
            adapter.destroy();
            adapter = null;
        }
    }

    public final void retryLoad() {
        AdLogger.log(AdLogger.LogLevel2.ERROR, "Call tryInternalLoadAvoidFail, retry attempt load ad");
        // The previous loader is destroyed and the field cleared before the new loader is
        // assigned, so only the newest loader stays live.
        invalidate();
        NativeAdLoader loader = new NativeAdLoader(context, config);
        adapter = loader;
        loader.listener = new WaterfallListener(listener);
        loader.tracker = tracker;
        // A null or zero-length unit ID fails at once with AD_MISSING_UNIT_ID. notifyLoadFailed
        // logs the error and then calls the WaterfallListener just installed.
        if (TextUtils.isEmpty(loader.config.adUnitId)) {
            AdLogger.log(AdLogger.LogLevel2.ERROR, "Can't load an ad in this ad view because the ad unit ID is not set. ");
            loader.notifyLoadFailed(AdErrorCode.AD_MISSING_UNIT_ID);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(loader.context)) {
            AdLogger.log(AdLogger.LogLevel2.ERROR, "Can't load an ad because there is no network connectivity.");
            // This path calls the listener directly instead of notifyLoadFailed, so the "Ad failed
            // to load." log line is not written.
            loader.listener.onAdFailed(AdErrorCode.AD_NO_CONNECTION);
            return;
        }
        loader.loadNextAd();
    }

}
