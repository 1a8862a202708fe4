/*
 * Records the activity in ContextHolder whenever one is created, started or resumed, after the
 * inherited log line. Paused, stopped and destroyed only log, so the last recorded activity stays
 * weakly held.
 */
package context.holder;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityTracker extends ActivityLifecycleLogger {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        ContextHolder.updateActivity(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        ContextHolder.updateActivity(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        ContextHolder.updateActivity(activity);
    }
}
