/*
 * Notification display details read by Gson: a default title and content plus a per-language text
 * map. getTextFor returns the localized pair or falls back to the defaults.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * 通知详细信息
 */
public data class NotificationInfo(
    @field:SerializedName("routePath")
    public var routePath: String? = null,
    @field:SerializedName("sound")
    public var hasSound: Boolean = false,
    @field:SerializedName("vibrate")
    public var hasVibration: Boolean = false,
    @field:SerializedName("title")
    public var defaultTitle: String = "",
    @field:SerializedName("content")
    public var defaultContent: String = "",
    @field:SerializedName("icon")
    public var iconUrl: String? = null,
    @field:SerializedName("textMap")
    public var localizedTexts: Map<String, LocalizedText> = mapOf(),
) {
    /**
     * 获取指定语言的文本，如果没有则返回默认值
     */
    public fun getTextFor(languageCode: String): LocalizedText {
        // Exact-key lookup; e.g. if "de" is absent, this returns a new LocalizedText built from
        // defaultTitle and defaultContent.
        return localizedTexts[languageCode]
            ?: LocalizedText(defaultTitle, defaultContent)
    }
}
