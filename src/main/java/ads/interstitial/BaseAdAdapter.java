/*
 * Common base for the interstitial adapters. It holds the resolved context, the ad unit id and a
 * main-looper handler used for posting callbacks. It also holds the listener and revenue tracker,
 * which InterstitialLoader assigns after construction. Subclasses supply invalidate, readiness and
 * show.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnolix.midaza.utils.normal.AdRevenueTracker;

import ads.util.ContextUtils;

public abstract class BaseAdAdapter {
    public final String adUnitId;

    public final Context context;
    public final Handler handler;
    public ForwardingAdEventListener listener;
    public AdRevenueTracker revenueTracker;

    {
        handler = new Handler(Looper.getMainLooper());
    }

    public BaseAdAdapter(Context context, String adUnitId) {
        this.context = context = ContextUtils.resolve(context);
        this.adUnitId = adUnitId;
    }

    public abstract void invalidate();

    public abstract boolean isReady();

    public abstract boolean show(Activity activity, String placement);
}
