/*
 * Buffers non-empty event names in a set and flushes each as a select-content event under
 * currentModule, clearing the buffer afterwards.
 */
package app.analytics2

import analytics.EventLogger
import com.alnolix.midaza.AppApplication
import logutil.ConcatLogger

object ModulesEventHelper {
    val pendingEvents = HashSet<String>()
    var currentModule = ""

    fun addEvent(eventName: String) {
        if (eventName.isEmpty()) {
            return
        }
        pendingEvents.add(eventName)
    }

    fun flushEvents() {
        // With no current module the flush is skipped and pending events stay buffered for a later
        // flush.
        if (currentModule.isEmpty()) {
            return
        }

        for (event in pendingEvents) {
            ConcatLogger.log("postEvent  ", currentModule, "_", event, "ModulesEventHelper")

            EventLogger.logSelectContent(AppApplication.appContext, currentModule, event)
        }
        pendingEvents.clear()
    }
}
