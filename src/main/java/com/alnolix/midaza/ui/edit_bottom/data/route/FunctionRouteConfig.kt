/*
 * Describes one function route entry that Gson reads from JSON, with string defaults for absent
 * keys and a check that no field is blank.
 */
package com.alnolix.midaza.ui.edit_bottom.data.route

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FunctionRouteConfig(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("nameSource")
    val nameSource: String = "string",
    @SerializedName("routeID")
    val routeID: String = "",
    @SerializedName("routePath")
    val routePath: String = "",
    @SerializedName("iconName")
    val iconName: String = ""
) {
    /**
     * A blank value in any field, nameSource included, rejects the whole entry.
     */
    fun isValid(): Boolean {
        return name.isNotBlank()
                && nameSource.isNotBlank()
                && routeID.isNotBlank()
                && routePath.isNotBlank()
                && iconName.isNotBlank()
    }
}
