package access

import app.image.request.AnalyticsTracker

/**
 * Builds the access flags sent with cloud requests.
 */
object AccessFlagCalculator {
    /** The analytics tracker set at start-up. */
    @JvmField
    var tracker: AnalyticsTracker? = null
}
