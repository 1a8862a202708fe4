/*
 * Gson-mapped single feature recommendation whose display text is picked from a per-language map
 * with fallbacks.
 */
package com.alnolix.midaza.data.itembean

import androidx.annotation.Keep
import app.locale.LocaleUtils
import com.google.gson.annotations.SerializedName

@Keep
data class FeatureRecommendationItem(
    @SerializedName("featureKey")
    val featureKey: String = "",

    @SerializedName("minAppVersion")
    val minAppVersion: Int = 0,

    @SerializedName("textMap")
    val textMap: Map<String, String> = emptyMap(),

    @SerializedName("gifUrl")
    val gifUrl: String? = null
) {
    fun isValid(): Boolean {
        return featureKey.isNotBlank() && textMap.isNotEmpty()
    }

    /**
     * Only non-blank text is taken. It tries the exact code, then zh-Hant and zh for zh-Hant, or
     * zh for other zh codes, then the part before the first hyphen, then en, then any value, and
     * otherwise returns empty. For example, pt-BR tries pt-BR, then pt, then en, then the first
     * non-blank value.
     */
    fun getDisplayText(languageCode: String = LocaleUtils.getCurrentLanguage()): String {
        textMap[languageCode]?.takeIf { it.isNotBlank() }?.let { return it }

        if (languageCode.equals("zh-Hant", ignoreCase = true)) {
            textMap["zh-Hant"]?.takeIf { it.isNotBlank() }?.let { return it }
            textMap["zh"]?.takeIf { it.isNotBlank() }?.let { return it }
        } else if (languageCode.startsWith("zh", true)) {
            textMap["zh"]?.takeIf { it.isNotBlank() }?.let { return it }
        }

        val primaryLanguageCode = languageCode.substringBefore('-')
        textMap[primaryLanguageCode]?.takeIf { it.isNotBlank() }?.let { return it }

        textMap["en"]?.takeIf { it.isNotBlank() }?.let { return it }
        return textMap.values.firstNotNullOfOrNull { it.takeIf { value -> value.isNotBlank() } }.orEmpty()
    }

    fun isSupportedForAppVersion(appVersion: Int): Boolean {
        // Negative minimums count as 0, so every non-negative version passes.
        val safeMinAppVersion = if (minAppVersion < 0) 0 else minAppVersion
        return appVersion >= safeMinAppVersion
    }
}
