package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.core.Analytics;
import com.alnolix.midaza.ui.activity.base.BaseActivity;

import com.alnolix.midaza.AppApplication;

import java.lang.ref.WeakReference;

/**
 * Tracks the most recent {@link BaseActivity} through lifecycle callbacks. The activity returned
 * can be null when none has been tracked yet.
 */
public final class ActivityWatchdog {
    /**
     * One shared tracker. The lifecycle callbacks record only BaseActivity instances, and only
     * through a WeakReference, so a tracked activity can still be collected after it is destroyed.
     */
    public static final ActivityWatchdog instance = new ActivityWatchdog();

    public WeakReference<Activity> topActivity;

    public boolean initialized = false;

    /**
     * Create, start and resume all refresh the tracked activity, so the BaseActivity seen most
     * recently wins. Pause, stop and destroy only log and leave the reference in place.
     */
    public final Application.ActivityLifecycleCallbacks
    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            logLifecycle(ActivityWatchdog.this, "onCreate", activity);
            if (activity instanceof BaseActivity) {
                updateActivity(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            logLifecycle(ActivityWatchdog.this, "onStart", activity);
            if (activity instanceof BaseActivity) {
                updateActivity(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            logLifecycle(ActivityWatchdog.this, "onResume", activity);
            if (activity instanceof BaseActivity) {
                updateActivity(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            logLifecycle(ActivityWatchdog.this, "onPause", activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logLifecycle(ActivityWatchdog.this, "onStop", activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logLifecycle(ActivityWatchdog.this, "onDestroy", activity);
        }
    };

    public static void logLifecycle(ActivityWatchdog watchdog, String lifecycleEvent, Activity activity) {
        Log.e("ActivityWatchdog", Analytics.buildPrefix("Lifecycle ",
        lifecycleEvent, ": ").append(activity.getClass().getSimpleName()).toString());
    }

    /**
     * Returns null until an activity has been tracked, and again once the weakly held activity has
     * been collected.
     */
    public final Activity getTopActivity() {
        Context contextToUse = AppApplication.appContext;
        Activity topActivity = this.topActivity != null ? this.topActivity.get() : null;
        Log.e("ActivityWatchdog", "getTopActivity: " + topActivity);
        Activity retActivity = topActivity != null ? topActivity : null;
        Log.e("ActivityWatchdog", "getProxyRequestActivity: " + retActivity);
        return retActivity;
    }

    /**
     * A new WeakReference is made only when a different activity arrives, so repeated events for
     * the same activity reuse the existing one.
     */
    public final void updateActivity(Activity activity) {
        if (topActivity == null || topActivity.get() != activity) {
            topActivity = new WeakReference<>(activity);
        }
        Log.e("ActivityWatchdog", "updateActivity: " + activity);
    }
}
