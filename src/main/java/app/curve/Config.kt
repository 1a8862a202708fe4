/*
 * Gson-mapped search configuration holding a version, banner entries and featured route ids;
 * missing JSON keys keep the zero or empty defaults.
 */
package app.curve

import com.google.gson.annotations.SerializedName

data class FunctionSearchConfig (
    @SerializedName("version")
    val version: Int = 0,
    @SerializedName("banner")
    val banner: List<FunctionSearchBannerItem> = emptyList(),
    @SerializedName("featured")
    val featured: List<String> = emptyList()
)
