/*
 * Gson-mapped title for one language; a blank title counts as absent when a banner title is
 * resolved.
 */
package app.curve

import com.google.gson.annotations.SerializedName

data class FunctionSearchBannerText (
    @SerializedName("title")
    val title: String = ""
)
