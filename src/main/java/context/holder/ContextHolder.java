/*
 * Process-wide holder of weak references to the latest activity and its application context;
 * updateActivity fills them and getActivity reads them. The weak references do not keep either
 * object alive.
 */
package context.holder;

import android.app.Activity;
import android.content.Context;

import logging.Logger;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public static final ContextHolder INSTANCE = new ContextHolder();
    public WeakReference<Activity> activityRef;
    public WeakReference<Context> contextRef;

    public static void updateActivity(Activity activity) {
        // Falls back to the activity itself when it reports no application context.
        Context applicationContext = activity.getApplicationContext() == null ? activity : activity.getApplicationContext();
        ContextHolder contextHolder = INSTANCE;
        WeakReference activityReference = contextHolder.activityRef;
        // The reference is replaced and logged only when it points to another object or its
        // referent was collected, so repeated calls for the same activity log nothing.
        if (activityReference == null || ((Activity) activityReference.get()) != activity) {
            contextHolder.activityRef = new WeakReference(activity);
            Logger.log("ContextOwner", "setActivityRef: " + activity);
        }
        WeakReference contextReference = contextHolder.contextRef;
        if (contextReference == null || ((Context) contextReference.get()) != applicationContext) {
            contextHolder.contextRef = new WeakReference(applicationContext);
            Logger.log("ContextOwner", "setContextRef: " + applicationContext);
        }
    }

    /**
     * Returns null before any update or after the activity was garbage-collected.
     */
    public static Activity getActivity() {
        WeakReference<Activity> activityReference = INSTANCE.activityRef;
        if (activityReference != null) {
            return activityReference.get();
        }
        return null;
    }
}
