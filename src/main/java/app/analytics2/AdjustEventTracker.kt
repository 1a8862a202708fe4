/*
 * Forwards a named event to the Adjust SDK, skipping null or blank names and printing, not
 * rethrowing, any throwable the SDK raises.
 */
package app.analytics2

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 * Tracks Adjust events.
 */
object AdjustEventTracker {
    @JvmStatic fun trackAdjustEvent(adjustEventName: String?) {
        if (adjustEventName.isNullOrBlank()) return
        try {
            val adjustEvent = AdjustEvent(adjustEventName)
            Adjust.trackEvent(adjustEvent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
