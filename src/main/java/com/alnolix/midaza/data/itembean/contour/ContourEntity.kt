/*
 * Builds a contour material group from server JSON. create fills the group's id, name, theme
 * color, strength and start version, then turns each item object into a MaterialDataItem with
 * host-replaced URLs, a local cache path and unlock types. syncOldJsonParse applies the same URL
 * and cache-path rewriting to items already in the list, using isNone() in place of the
 * empty-image check.
 */
package com.alnolix.midaza.data.itembean.contour

import android.text.TextUtils
import androidx.annotation.Keep
import app.image.LanguageUtils
import app.material.MaterialDataItem
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.entity.VersionItem
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

@Keep
open class ContourEntity : VersionItem() {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("themeColor")
    var themeColor: String = ""

    @SerializedName("defaultStrength")
    var defaultStrength = 1f

    @SerializedName("items")
    val items = mutableListOf<MaterialDataItem>()

    /**
     * Rewrites url before computing cachedFeature, so the local path is built from the
     * host-replaced URL; for items where isNone() is true, all three fields become empty.
     */
    fun syncOldJsonParse() {
        items.forEach {
            it.url = if (it.isNone()) "" else AppUrl.replaceHost(it.url)!!
            it.thumbnail = if (it.isNone()) "" else AppUrl.replaceHost(it.thumbnail)!!
            it.cachedFeature = if (it.isNone()) "" else LanguageUtils.buildLocalPath(it.url, it.name)
        }
    }

    /**
     * Returns null only for a null object; otherwise it mutates this instance and returns it,
     * appending parsed items to whatever the list already holds.
     */
    override fun create(jsonObject: JSONObject?): ContourEntity? {
        jsonObject ?: return null
        id = jsonObject.optString("id")
        name = jsonObject.optString("name")
        // A missing defaultStrength keeps the current value, so the 1f initializer survives a
        // missing defaultStrength.
        defaultStrength = jsonObject.optDouble("defaultStrength", defaultStrength.toDouble()).toFloat()
        // themeColor has to be read before the item loop, because each item without its own
        // labelColor falls back to it.
        themeColor = jsonObject.optString("themeColor")
        val itemsJson = jsonObject.optJSONArray("items")
        startVersion = jsonObject.optInt("startVersion")
        itemsJson?.length()?.let { count ->
            for (i in 0 until count) {
                val itemJson = itemsJson.getJSONObject(i)
                val item = itemJson?.let {
                    val item = MaterialDataItem()
                    val thumbnail = it.optString("thumbnail")
                    val url = it.optString("url")
                    val itemStartVersion = it.optInt("startVersion")
                    // If either image field is empty, both are blanked: a thumbnail of "" with a
                    // non-empty url gives url "", thumbnail "" and cachedFeature "".
                    val isImageEmpty = TextUtils.isEmpty(thumbnail) || TextUtils.isEmpty(url)
                    item.name = it.optString("name")
                    item.url = if (isImageEmpty) "" else AppUrl.replaceHost(url)!!
                    item.thumbnail = if (isImageEmpty) "" else AppUrl.replaceHost(thumbnail)!!
                    item.startVersion = itemStartVersion
                    item.labelColor = it.optString("labelColor")
                    val unlockType = it.optInt("unlockType")
                    // When referrerUnlockType is absent, it takes the same value as unlockType.
                    item.setUnlockType(unlockType, it.optInt("referrerUnlockType", unlockType))
                    item.cachedFeature = if (isImageEmpty) "" else LanguageUtils.buildLocalPath(item.url, item.name)
                    item
                }
                item?.let {
                    if (TextUtils.isEmpty(it.labelColor) && !TextUtils.isEmpty(themeColor)) {
                        it.labelColor = themeColor
                    }
                    items.add(it)
                }
            }
        }
        return this
    }
}
