/*
 * Shared mutable state filled by ActivityTracker: the activities still alive, and a count of
 * started ones.
 */
package com.alnolix.midaza.utils

import android.app.Activity

object ActivityRegistry {
    @JvmField
    val liveActivities = ArrayList<Activity>()

    @JvmField
    var startedActivityCount = 0
}
