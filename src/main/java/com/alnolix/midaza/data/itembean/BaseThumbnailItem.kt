/*
 * Thumbnail resource entry that fills itself from a JSON object, with the same keys also bound for
 * Gson through SerializedName.
 */
package com.alnolix.midaza.data.itembean

import androidx.annotation.Keep
import com.alnolix.midaza.server.entity.VersionItem
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

@Keep
open class BaseThumbnailItem : VersionItem() {


    @field:SerializedName("name")
    var name: String = ""

    @field:SerializedName("color")
    var color: MutableList<String> = mutableListOf()

    @field:SerializedName("thumbnail")
    var thumbnail: String = ""


    override fun create(jsonObject: JSONObject?): BaseThumbnailItem? {
        if (jsonObject == null) {
            return null
        }
        name = jsonObject.optString("name")
        // Colors are appended, not replaced, so calling create twice on one instance keeps the
        // earlier entries. A missing array leaves the list unchanged.
        val jsonArray: JSONArray? = jsonObject.optJSONArray("color")
        jsonArray?.let {
            for (i in 0 until it.length()) {
                color.add(it.getString(i))
            }
        }
        thumbnail = jsonObject.optString("thumbnail")
        startVersion = jsonObject.optInt("startVersion")
        return this
    }
}
