/*
 * Shared deque of event strings plus a current event value.
 */
package app.analytics2

import kotlin.collections.ArrayDeque

/**
 * Tracks recent events.
 */
object EventHistory {
    val eventHistory = ArrayDeque<String>()
    var currentEvent = ""

    /**
     * With keepFirst, every entry after the head is removed, so [a, b, c] becomes [a]; without it
     * the deque is emptied.
     */
    fun trimEventHistory(keepFirst: Boolean) {
        if (keepFirst) {
            if (eventHistory.size > 1) {
                val iterator = eventHistory.iterator()
                iterator.next()
                while (iterator.hasNext()) {
                    iterator.next()
                    iterator.remove()
                }
            }
        } else {
            eventHistory.clear()
        }
    }
}
