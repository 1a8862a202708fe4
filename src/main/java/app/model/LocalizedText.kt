package app.model

import com.google.gson.annotations.SerializedName

/**
 * 本地化文本
 */
public data class LocalizedText(
    @field:SerializedName("title") val title: String,
    @field:SerializedName("content") val content: String,
)
