/*
 * Listener whose failure handling logs the error and asks the owning AdLoadManager to retryLoad,
 * but only while AdUnitConfigCache.enabled is set; otherwise it waits for a later refresh.
 */
package ads;

import adlog.AdLogger;
import ads.max.AdErrorCode;
import ads.mediation.AdUnitConfigCache;

public final class CustomWaterfallListener extends ForwardingAdListener {

    public final AdLoadManager owner;

    public CustomWaterfallListener(AdLoadManager owner, LoaderAdListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    public final void onAdFailed(AdErrorCode error) {
        AdLogger.log(AdLogger.LogLevel2.ERROR, AdLoadManager.LOADER_TAG, error);
        if (AdUnitConfigCache.enabled) {
            // The failure is not passed on to the wrapped listener here; the retry reports through
            // its own WaterfallListener instead.
            owner.retryLoad();
        } else {
            AdLogger.log(AdLogger.LogLevel2.DEBUG, "Custom waterfall mediation is not enabled, waiting for the next refresh");
        }
    }

}
