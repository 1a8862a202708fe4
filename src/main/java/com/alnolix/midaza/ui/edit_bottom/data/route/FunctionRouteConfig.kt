package com.alnolix.midaza.ui.edit_bottom.data.route

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey

@Keep
data class FunctionRouteConfig(
    @FieldKey("name")
    val name: String = "",
    @FieldKey("nameSource")
    val nameSource: String = "string",
    @FieldKey("routeID")
    val routeID: String = "",
    @FieldKey("routePath")
    val routePath: String = "",
    @FieldKey("iconName")
    val iconName: String = ""
) {
    /**
     * A config counts only when every field is non-blank, so an all-default instance never passes.
     * parseRouteConfigs drops the ones that fail.
     */
    fun isValid(): Boolean {
        return name.isNotBlank()
                && nameSource.isNotBlank()
                && routeID.isNotBlank()
                && routePath.isNotBlank()
                && iconName.isNotBlank()
    }
}
