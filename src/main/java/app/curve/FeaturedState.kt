package app.curve

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * nextGroupIndex starts at 0. All fields default to zero or empty when unset.
 */
data class FunctionSearchFeaturedState (
    @FieldKey("version")
    val version: Int = 0,
    @FieldKey("groups")
    val groups: List<List<String>> = emptyList(),
    @FieldKey("nextGroupIndex")
    val nextGroupIndex: Int = 0
)
