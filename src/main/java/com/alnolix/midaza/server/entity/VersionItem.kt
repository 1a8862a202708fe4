/*
 * Base for JSON-backed items tagged with a startVersion. Each subclass parses its own fields in
 * create, which may throw JSONException or return null.
 */
package com.alnolix.midaza.server.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

@Keep
abstract class VersionItem(
    @SerializedName("startVersion")
    var startVersion: Int = 0
) {
    @Throws(JSONException::class)
    abstract fun create(jsonObject: JSONObject?): VersionItem?
}
