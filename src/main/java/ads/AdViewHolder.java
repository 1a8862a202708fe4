/*
 * Holds per-load state for an SDK ad-view adapter: the adapter, the listener that receives
 * results, and a timeout task on the main thread. The destroyed flag marks the load as finished.
 * cancelTimeout sets it once, and AdViewListener and TimeoutRunnable skip work once it is set, so
 * only the first of load, failure or timeout is reported.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;

import app.ads.revenue.AdapterRegistration;

import com.alnolix.midaza.utils.normal.AdRevenueTracker;

import adlog.AdLogger;

import ads.util.ContextUtils;

public final class AdViewHolder {
    public final Context context;
    public MaxAdViewAdapter adapter;
    public final MaxAdViewAdapterListener listener;
    public final AdRevenueTracker settings;
    public AdapterRegistration tracker;
    /**
     * Volatile so a flag set on one thread is seen by callbacks running on another.
     */
    public volatile boolean destroyed = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TimeoutRunnable timeoutTask = new TimeoutRunnable(this);

    public AdViewHolder(Context context, MaxAdViewAdapterListener listener, AdRevenueTracker settings) {
        this.context = ContextUtils.appContext(context);
        this.settings = settings;
        this.listener = listener;
    }

    /**
     * Finishes the load first so late callbacks are ignored, then lets a MaxAdapter release
     * itself; its exceptions are logged and the adapter reference is dropped either way.
     */
    public final void destroy() {
        cancelTimeout();
        if (this.adapter != null) {
            try {
                if (this.adapter instanceof MaxAdapter) {
                    ((MaxAdapter) this.adapter).onDestroy();
                }
            } catch (Exception e) {
                Object[] objArr = new Object[2];
                objArr[0] = "invalidate exception";
                objArr[1] = e;
                AdLogger.log(AdLogger.LogLevel2.ERROR, objArr);
            }
            this.adapter = null;
        }
    }

    /**
     * Runs once: later calls see destroyed already true and do nothing.
     */
    public final void cancelTimeout() {
        if (!this.destroyed) {
            this.destroyed = true;
            this.handler.removeCallbacks(this.timeoutTask);
            Object[] objArr = new Object[1];
            objArr[0] = "Cancel timeout task";
            AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr);
        }
    }
}
