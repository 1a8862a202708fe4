package com.alnolix.midaza.data.itembean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey

@Keep
data class FeatureRecommendationConfig(
    @FieldKey("enabled")
    private val enabled: Boolean = false,

    @FieldKey("minAppVersion")
    val minAppVersion: Int = 0,

    @FieldKey("recommendations")
    val recommendations: List<FeatureRecommendationItem> = emptyList()
) {
    fun isEnabled(): Boolean = enabled

    /**
     * Inclusive. With the default minimum of 0, every non-negative version passes.
     */
    fun isSupportedForAppVersion(appVersion: Int): Boolean {
        return appVersion >= minAppVersion
    }
}
