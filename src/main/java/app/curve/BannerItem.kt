/*
 * Gson-mapped banner entry whose titles are keyed by language tag. It can tell whether any usable
 * title exists, and it can pick one title for the current app language through a fixed fallback
 * chain that ends in an empty string.
 */
package app.curve

import app.locale.LocaleUtils
import com.google.gson.annotations.SerializedName

data class FunctionSearchBannerItem (
    @SerializedName("textMap")
    val textMap: Map<String, FunctionSearchBannerText> = emptyMap()
) {
    /**
     * False for an empty map, or when every title is blank.
     */
    @get:JvmName("hasAnyText")
    val hasAnyText: Boolean
        get() = textMap.values.any { !it.title.isBlank() }

    /**
     * 按当前语言取标题：精确语言 → 中文回退 → 主语言 → 英文 → 任一非空标题
     */
    fun resolveTitle(): String {
        val lang = LocaleUtils.getCurrentLanguage()
        return textMap[lang]?.usable()
            ?: when {
                lang.equals("zh-Hant", ignoreCase = true) -> {
                    textMap["zh-Hant"]?.usable()
                        ?: textMap["zh"]?.usable()
                }

                lang.startsWith("zh", ignoreCase = true) -> {
                    textMap["zh"]?.usable()
                }

                else -> null
            }
            ?: textMap[lang.substringBefore('-')]?.usable()
            ?: textMap["en"]?.usable()
            ?: textMap.values.firstNotNullOfOrNull { it.usable() }
            ?: ""
    }

    private fun FunctionSearchBannerText.usable(): String? =
        title.takeIf { !it.isBlank() }
}
