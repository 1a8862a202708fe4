/*
 * Common state for ad loaders: context, config, event listener, revenue tracker and a destroyed
 * flag. Subclasses supply teardown and the loaded view.
 */
package ads;

import android.content.Context;
import android.view.View;
import com.alnolix.midaza.utils.normal.AdRevenueTracker;
import ads.util.ContextUtils;

public abstract class BaseAdLoader {

    public final Context context;
    public final AdConfig config;

    public AdEventListener listener;
    public boolean destroyed;
    public AdRevenueTracker tracker;

    public BaseAdLoader(Context context, AdConfig config) {
        // Keeps what ContextUtils.getApplicationContext returns, not the caller's context.
        this.context = ContextUtils.getApplicationContext(context);
        this.config = config;
    }

    public abstract void destroy();

    public abstract View getAdView();

}
