/*
 * Adapter listener that filters one load's callbacks before passing them to the holder's listener.
 * Load success and failure are forwarded only while the holder is unfinished, and each marks it
 * finished first so the timeout cannot fire afterwards. Clicks, displays and display failures are
 * forwarded whenever they arrive.
 */
package ads;

import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

import app.ads.revenue.AdapterRegistration;

import adlog.AdLogger;

public final class AdViewListener extends AdViewAdapterListenerBase {
    public final AdViewHolder holder;

    public AdViewListener(AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdViewAdClicked(Bundle bundle) {
        super.onAdViewAdClicked(bundle);
        // The click is forwarded with a null Bundle, whatever extra info arrived.
        this.holder.listener.onAdViewAdClicked((Bundle) null);
    }

    @Override
    public final void onAdViewAdDisplayed(Bundle bundle) {
        super.onAdViewAdDisplayed(bundle);
        this.holder.listener.onAdViewAdDisplayed(bundle);
    }

    /**
     * A display failure comes after the load has finished the holder, so it is forwarded without
     * the load-failure check.
     */
    @Override
    public final void onAdViewAdDisplayFailed(MaxAdapterError error, Bundle extraInfo) {
        this.holder.listener.onAdViewAdDisplayFailed(error, extraInfo);
    }

    @Override
    public final void onAdViewAdLoadFailed(MaxAdapterError error) {
        if (this.holder.destroyed) {
            return;
        }
        Object[] objArr = new Object[1];
        objArr[0] = "onAdViewAdLoadFailed with code " + error;
        AdLogger.log(AdLogger.LogLevel2.FAILED, objArr);
        this.holder.cancelTimeout();
        this.holder.listener.onAdViewAdLoadFailed(error);
    }

    @Override
    public final void onAdViewAdLoaded(View view, Bundle extraInfo) {
        if (this.holder.destroyed) {
            return;
        }
        AdLogger.log(AdLogger.LogLevel2.LOADED, "onAdViewAdLoaded with parameter");
        // Cancelling before forwarding keeps a pending TimeoutRunnable from reporting a timeout
        // for a load that succeeded.
        this.holder.cancelTimeout();
        RegionLayer.attach(view);
        // With no tracker set, the adapter is simply not registered.
        AdapterRegistration adapterRegistration = this.holder.tracker;
        if (adapterRegistration != null) {
            adapterRegistration.registerAdViewAdapter(this.holder.adapter);
        }
        this.holder.listener.onAdViewAdLoaded(view, extraInfo);
    }
}
