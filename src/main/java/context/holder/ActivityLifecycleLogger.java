/*
 * Logs every activity lifecycle callback under the ContextOwner tag with the activity's string
 * form, and keeps no state of its own.
 */
package context.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import logging.Logger;

/**
 * The created, started and resumed callbacks are not final, and ActivityTracker overrides them;
 * the other four are final.
 */
public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.INSTANCE.tag("ContextOwner").log(null, "onActivityCreated: " + activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Logger.INSTANCE.tag("ContextOwner").log(null, "onActivityDestroyed: " + activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Logger.INSTANCE.tag("ContextOwner").log(null, "onActivityPaused: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.INSTANCE.tag("ContextOwner").log(null, "onActivityResumed: " + activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Only the activity is logged; nothing from the bundle is read.
        Logger.INSTANCE.tag("ContextOwner").log(null, "onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.INSTANCE.tag("ContextOwner").log(null, "onActivityStarted: " + activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Logger.INSTANCE.tag("ContextOwner").log(null, "onActivityStopped: " + activity);
    }
}
