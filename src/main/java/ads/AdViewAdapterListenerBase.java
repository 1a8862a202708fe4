/*
 * Adapts the SDK's ad-view adapter callbacks into a smaller set that subclasses override. Each
 * callback without a Bundle is routed to its Bundle form (clicked, displayed, hidden, loaded),
 * while collapsed and expanded go the other way and only log. Display failures fall through to
 * onAdViewAdLoadFailed. The overridable load and load-failure methods throw by default, and
 * AdViewListener replaces both.
 */
package ads;

import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.google.android.play.core.integrity.ValueHelpers;

import adlog.AdLogger;

public class AdViewAdapterListenerBase implements MaxAdViewAdapterListener {
    @Override
    public final void onAdViewAdClicked() {
        onAdViewAdClicked((Bundle) null);
    }

    @Override
    public final void onAdViewAdCollapsed() {
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "onAdViewAdCollapsed");
    }

    @Override
    public final void onAdViewAdDisplayed() {
        onAdViewAdDisplayed((Bundle) null);
    }

    @Override
    public final void onAdViewAdExpanded() {
        AdLogger.log(AdLogger.LogLevel2.DEBUG, "onAdViewAdExpanded");
    }

    @Override
    public final void onAdViewAdHidden() {
        onAdViewAdHidden((Bundle) null);
    }

    @Override
    public final void onAdViewAdLoaded(View adView) {
        onAdViewAdLoaded(adView, null);
    }

    @Override
    public void onAdViewAdClicked(Bundle extraInfo) {
        AdLogger.log(AdLogger.LogLevel2.CLICK, "onAdViewAdClicked");
    }

    @Override
    public final void onAdViewAdCollapsed(Bundle extraInfo) {
        onAdViewAdCollapsed();
    }

    /**
     * A display failure goes to its Bundle version, which by default takes the load-failure path.
     */
    @Override
    public final void onAdViewAdDisplayFailed(MaxAdapterError error) {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdViewAdDisplayFailed";
        AdLogger.log(AdLogger.LogLevel2.DISPLAY_FAILED, objArr);
        onAdViewAdDisplayFailed(error, null);
    }

    @Override
    public void onAdViewAdDisplayed(Bundle extraInfo) {
        AdLogger.log(AdLogger.LogLevel2.IMPRESSION, "onAdViewAdDisplayed with " + ("parameter " + ValueHelpers.textOf(extraInfo)));
    }

    @Override
    public final void onAdViewAdExpanded(Bundle extraInfo) {
        onAdViewAdExpanded();
    }

    /**
     * Hidden events are only logged and not passed on; both forms end here.
     */
    @Override
    public final void onAdViewAdHidden(Bundle extraInfo) {
        Object[] objArr = new Object[1];
        objArr[0] = "onAdViewAdHidden";
        AdLogger.log(AdLogger.LogLevel2.HIDDEN, objArr);
    }

    @Override
    public void onAdViewAdDisplayFailed(MaxAdapterError error, Bundle extraInfo) {
        AdLogger.log(AdLogger.LogLevel2.DISPLAY_FAILED, "onAdViewAdDisplayFailed with " + ("parameter " + ValueHelpers.textOf(extraInfo)));
        // Without an override, a display failure is reported the same way as a load failure.
        onAdViewAdLoadFailed(error);
    }

    /**
     * The base load-failure and load handlers throw a NullPointerException when not overridden.
     */
    @Override
    public void onAdViewAdLoadFailed(MaxAdapterError adapterError) {
        throw new NullPointerException();
    }

    @Override
    public void onAdViewAdLoaded(View adView, Bundle extraInfo) {
        throw new NullPointerException();
    }
}
