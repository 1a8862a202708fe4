/*
 * Builds the display model for one collage group from a ResourceGroup. It copies the group's
 * paths, id, unlock type and texts, and turns its color strings into packed color ints. Identity
 * rests only on collageNameId, which also marks the favorites group. Localized text is looked up
 * by language, with fallbacks when that language is missing.
 */
package com.alnolix.midaza.data.itembean.collage

import android.graphics.Color
import com.alnolix.midaza.data.itembean.parse.GroupTextMap
import com.alnolix.midaza.data.itembean.parse.ResourceGroup

class CollageItem(group: ResourceGroup) {

    companion object {
        const val GROUP_NAME_FAVORITES = "favorites"
    }

    var rootPath: String = ""

    var downloadUri: String = ""
    var collageNameId: String = ""
    var collageTab: Int = -1
    var textMap: Map<String, GroupTextMap>? = null
    var updateTimestamp: Long = 0L

    var unlockType: Int = 0
    var encrypt: Boolean = false

    var collageGradientColors: IntArray? = null

    var itemSize: Int = 0
    var firstItemPosition: Int = 0
    var lastItemPosition: Int = 0

    /**
     * Values are taken from the group only here, so collageTab, encrypt, itemSize and both
     * positions keep their defaults.
     */
    init {
        rootPath = group.rootPath
        downloadUri = group.resourceUri
        collageNameId = group.resourceNameId
        unlockType = group.unlockType

        // Without configured colors, fall back to a solid black gradient
        if (group.gradientColors.isNullOrEmpty()) {
            collageGradientColors =
                intArrayOf(Color.parseColor("#000000"), Color.parseColor("#000000"))
        } else {
            // Color.parseColor throws on any string it cannot parse, so one bad entry stops
            // construction.
            collageGradientColors =
                group.gradientColors.map { Color.parseColor(it) }.toIntArray()
        }

        textMap = group.textMap
        // The favorites group always gets timestamp 0, whatever the group reports.
        updateTimestamp = if (isFavorites()) 0L else group.updateTimestamp
    }

    /**
     * Two items with the same collageNameId are equal even when every other field differs, which
     * matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CollageItem

        return collageNameId == other.collageNameId
    }

    override fun hashCode(): Int {
        return collageNameId.hashCode()
    }

    // Falls back to English, then to the first available entry
    fun getGroupText(language: String): GroupTextMap? {
        val groupText = textMap?.get(language)
        if (groupText == null) {
            val en = textMap?.get("en")
            if (en == null) {
                // For example, with neither "fr" nor "en" present, a request for "fr" gets the
                // first entry in the map's iteration order, and a null or empty map gives null.
                return if (textMap.isNullOrEmpty()) null else textMap?.entries?.iterator()?.next()?.value
            }
            return en
        }
        return groupText
    }

    fun isFavorites(): Boolean {
        return GROUP_NAME_FAVORITES == collageNameId
    }

}
