/*
 * Keeps one process-wide list of live activities, reached through getInstance. Register skips an
 * activity already in the list, so each appears once, and unregister removes it.
 */
package session

import android.app.Activity

/**
 * The activities created and not yet destroyed, oldest first.
 */
class SessionManager private constructor() {
    val activities: MutableList<Activity> = ArrayList()

    @Synchronized
    fun register(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    @Synchronized
    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
