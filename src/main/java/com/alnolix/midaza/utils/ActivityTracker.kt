/*
 * Keeps ActivityRegistry current through lifecycle callbacks. Each created activity stays in
 * liveActivities until it is destroyed. startedActivityCount goes up on start and down on stop, so
 * it counts the activities now between onStart and onStop.
 */
package com.alnolix.midaza.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        ActivityRegistry.liveActivities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        ActivityRegistry.startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        ActivityRegistry.startedActivityCount--
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityRegistry.liveActivities.remove(activity)
    }
}
