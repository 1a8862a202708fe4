package access

import app.image.request.AnalyticsTracker

/**
 * Builds the access flags sent with cloud requests.
 */
object AccessFlagCalculator {
    /** The analytics tracker set at start-up. */
    @JvmField
    var tracker: AnalyticsTracker? = null

    /**
     * The access flag a cloud task sends: segmentation and inpaint tasks (test or not) have their
     * own, every other task sends an empty flag.
     */
    @JvmStatic
    fun calculate(taskType: String, extraParam: String, accessFlag: Boolean): String =
        when (taskType.removeSuffix("-test")) {
            "solov2" -> "0601.0021.00101"
            "inpaint", "inpaint-flux" -> "0601.0022.00101"
            else -> ""
        }
}
