package com.alnolix.midaza.data.itembean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey

/**
 * A/B test config for the free trial flow.
 *
 * Each flag is controlled independently.
 * Value semantics: true = this experiment variant is enabled, false = disabled.
 */
@Keep
data class FreeTrialAbTestConfig(
    /**
     * true = premium entry should route to the free trial pro page
     * false = premium entry keeps the existing flow
     */
    @FieldKey("routeToFreeTrialProPage")
    private val routeToFreeTrialProPage: Boolean = false,
    /**
     * true = use the new free trial retain flow
     * false = keep the legacy retain flow
     */
    @FieldKey("isNewFreeTrialRetain")
    private val isNewFreeTrialRetain: Boolean = false
) {
    /**
     * Absent keys default to false, so a missing config keeps the existing flows.
     */
    fun shouldRouteToFreeTrialProPage(): Boolean = routeToFreeTrialProPage

    /**
     * Independent of routing: the retain flow can switch without routing to the free trial pro
     * page.
     */
    fun shouldUseNewFreeTrialRetain(): Boolean = isNewFreeTrialRetain
}
