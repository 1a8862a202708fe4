/*
 * Turns screen-off and user-present broadcasts into window visibility updates on its AdLoader. It
 * acts only while the stored window visibility is 0. Screen-off stores 8 (View.GONE) and pauses
 * refresh through updateVisibility; user-present stores 0 and calls updateVisibility with the
 * current view visibility.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import adlog.AdLogger;


public final class ScreenStateReceiver extends BroadcastReceiver {
    public final AdLoader loader;

    public ScreenStateReceiver(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AdLoader adLoader = this.loader;
        if (adLoader.windowVisibility == 0 && intent != null) {
            Object[] objArr = new Object[1];
            objArr[0] = "Receiver state changed: " + intent.getAction();
            AdLogger.log(AdLogger.LogLevel2.DEBUG, objArr);
            if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                adLoader.windowVisibility = 0;
                AdLoader.updateVisibility(adLoader, 0, adLoader.viewVisibility);
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                adLoader.windowVisibility = 8;
                AdLoader.updateVisibility(adLoader, 8, adLoader.viewVisibility);
            }
        }
    }
}
