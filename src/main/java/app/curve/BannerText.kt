package app.curve

import gl.FieldKey

/**
 * Blank titles are treated as absent by FunctionSearchBannerItem title resolution.
 */
data class FunctionSearchBannerText (
    @FieldKey("title")
    val title: String = ""
)
