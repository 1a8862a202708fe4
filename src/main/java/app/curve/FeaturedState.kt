/*
 * Gson-mapped featured state holding a version, groups of route ids and a next-group index;
 * missing keys fall back to zero or empty.
 */
package app.curve

import com.google.gson.annotations.SerializedName

data class FunctionSearchFeaturedState (
    @SerializedName("version")
    val version: Int = 0,
    @SerializedName("groups")
    val groups: List<List<String>> = emptyList(),
    @SerializedName("nextGroupIndex")
    val nextGroupIndex: Int = 0
)
