package app.purchase.ui

internal data class FreeTrialState(
    val hasFreeTrial: Boolean,
    val usingFreeTrial: Boolean,
    val retainFreeTrialAvailable: Boolean
) {
    /**
     * usingFreeTrial can only be true while hasFreeTrial is true.
     */
    fun withUsingFreeTrial(using: Boolean): FreeTrialState = copy(usingFreeTrial = hasFreeTrial && using, hasFreeTrial = hasFreeTrial)
}
