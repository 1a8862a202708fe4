/*
 * Gson-mapped switch and minimum app version for feature recommendations. The enabled flag is
 * private and read through isEnabled.
 */
package com.alnolix.midaza.data.itembean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeatureRecommendationConfig(
    @SerializedName("enabled")
    private val enabled: Boolean = false,

    @SerializedName("minAppVersion")
    val minAppVersion: Int = 0,

    @SerializedName("recommendations")
    val recommendations: List<FeatureRecommendationItem> = emptyList()
) {
    fun isEnabled(): Boolean = enabled

    /**
     * The check is inclusive: a version equal to minAppVersion is supported.
     */
    fun isSupportedForAppVersion(appVersion: Int): Boolean {
        return appVersion >= minAppVersion
    }
}
