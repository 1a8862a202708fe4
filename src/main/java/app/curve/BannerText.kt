package app.curve

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * Blank titles are treated as absent by FunctionSearchBannerItem title resolution.
 */
data class FunctionSearchBannerText (
    @FieldKey("title")
    val title: String = ""
)
