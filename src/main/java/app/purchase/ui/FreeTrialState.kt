/*
 * Immutable free-trial flags; withUsingFreeTrial returns a copy in which usingFreeTrial can be
 * true only if hasFreeTrial is.
 */
package app.purchase.ui

internal data class FreeTrialState(
    @JvmField val hasFreeTrial: Boolean,
    @JvmField val usingFreeTrial: Boolean,
    @JvmField val retainFreeTrialAvailable: Boolean
) {
    fun withUsingFreeTrial(using: Boolean): FreeTrialState = copy(usingFreeTrial = hasFreeTrial && using, hasFreeTrial = hasFreeTrial)
}
