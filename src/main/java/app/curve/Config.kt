package app.curve

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * Every field defaults to zero or an empty list when unset.
 */
data class FunctionSearchConfig (
    @FieldKey("version")
    val version: Int = 0,
    @FieldKey("banner")
    val banner: List<FunctionSearchBannerItem> = emptyList(),
    @FieldKey("featured")
    val featured: List<String> = emptyList()
)
