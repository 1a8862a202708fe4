/*
 * Timeout task for one adapter load: if no result has finished the holder yet, it marks the holder
 * finished and reports MaxAdapterError.TIMEOUT as a load failure, so later results are ignored.
 */
package ads;

import com.applovin.mediation.adapter.MaxAdapterError;

import adlog.AdLogger;

public final class TimeoutRunnable implements Runnable {
    public final AdViewHolder holder;

    public TimeoutRunnable(AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (this.holder.destroyed) {
            return;
        }
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "CustomEventNativeAdapter() failed with code " + MaxAdapterError.TIMEOUT);
        this.holder.cancelTimeout();
        this.holder.listener.onAdViewAdLoadFailed(MaxAdapterError.TIMEOUT);
    }
}
