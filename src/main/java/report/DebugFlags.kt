package report

/**
 * Build and install ids recorded at start-up for reports.
 */
object DebugFlags {
    /** True for a release build (see DeviceUtils.hasDigitSuffix). */
    @JvmField
    var isRelease = false

    @JvmField
    var advertisingId: String? = null

    @JvmField
    var adjustId: String? = null

    @JvmField
    var appInstanceId: String? = null
}
