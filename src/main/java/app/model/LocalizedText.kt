package app.model

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * 本地化文本
 */
public data class LocalizedText(
    @field:FieldKey("title") val title: String,
    @field:FieldKey("content") val content: String,
)
