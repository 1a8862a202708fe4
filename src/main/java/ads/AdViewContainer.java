/*
 * FrameLayout that hosts the ad view and feeds visibility changes back to its AdLoader, so refresh
 * pauses when the ad cannot be seen. Window changes and changes of the loader's parentContainer
 * each store their value in the loader and call updateVisibility with both values.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adlog.AdLogger;

public final class AdViewContainer extends FrameLayout {
    public final AdLoader loader;

    public AdViewContainer(AdLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Object[] objArr = {"Window visibility changed"};
        AdLogger.LogLevel2 logLevel2 = AdLogger.LogLevel2.DEBUG;
        AdLogger.log(logLevel2, objArr);
        AdLoader adLoader = this.loader;
        adLoader.windowVisibility = visibility;
        AdLoader.updateVisibility(adLoader, visibility, adLoader.viewVisibility);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AdLoader adLoader = this.loader;
        // This callback also fires for ancestors other than the chosen parent; only the parent set
        // in showAd is tracked.
        if (adLoader.parentContainer != changedView) {
            return;
        }
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "AdViewContainer visibility changed");
        adLoader.viewVisibility = visibility;
        AdLoader.updateVisibility(adLoader, adLoader.windowVisibility, visibility);
    }
}
