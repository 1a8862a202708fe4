/*
 * Buffers event names for one category in a set, so duplicates collapse to one event; flushEvents
 * posts each as a select-content event under the category and then clears the buffer, and record
 * is an alias of addEvent.
 */
package app.analytics2

import analytics.EventLogger
import android.content.Context
import logutil.ConcatLogger

class EditingEventHandler(val category: String) {
    val pendingEvents = HashSet<String>()

    fun flushEvents(context: Context) {
        for (event in pendingEvents) {
            ConcatLogger.log("postEvent ", category, "_", event, "EditingEventHandler")
            EventLogger.logSelectContent(context, category, event)
        }
        pendingEvents.clear()
    }

    fun addEvent(eventName: String) {
        pendingEvents.add(eventName)
    }

    fun record(eventName: String) = addEvent(eventName)
}
