/*
 * Holds what one collage list item needs to be drawn: names, icon and resource paths, tab,
 * padding, list-end flags, colors and texts. copy gives a snapshot whose arrays are separate from
 * the source's. equals, hashCode and toString work over the same core fields, so these can be
 * compared by value.
 */
package com.alnolix.midaza.data.itembean.collage

class DisplayConfig {
    var itemName: String = ""

    var iconPath: String = ""
    var resourcePath: String = ""
    var collageTab: Int = -1
    var collageName: String = ""

    /**
     * Four padding values, which copy, equals and hashCode handle by content rather than by array
     * identity.
     */
    var padding: IntArray = IntArray(4)

    var isFirstItem: Boolean = false
    var isLastItem: Boolean = false

    var gradientColors: IntArray? = null

    var adGradientColors: IntArray? = null

    var textMap: Map<String, String>? = null

    /**
     * The arrays are duplicated, so editing the copy's padding or colors leaves the source
     * untouched, but textMap stays the same map reference in both.
     */
    fun copy() = DisplayConfig().apply {
        itemName = this@DisplayConfig.itemName
        iconPath = this@DisplayConfig.iconPath
        resourcePath = this@DisplayConfig.resourcePath
        collageTab = this@DisplayConfig.collageTab
        collageName = this@DisplayConfig.collageName
        padding = this@DisplayConfig.padding.copyOf()
        isFirstItem = this@DisplayConfig.isFirstItem
        isLastItem = this@DisplayConfig.isLastItem
        gradientColors = this@DisplayConfig.gradientColors?.copyOf()
        adGradientColors = this@DisplayConfig.adGradientColors?.copyOf()
        textMap = this@DisplayConfig.textMap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DisplayConfig

        if (itemName != other.itemName) return false
        if (iconPath != other.iconPath) return false
        if (resourcePath != other.resourcePath) return false
        if (collageTab != other.collageTab) return false
        if (collageName != other.collageName) return false
        if (!padding.contentEquals(other.padding)) return false
        if (isFirstItem != other.isFirstItem) return false
        if (isLastItem != other.isLastItem) return false
        // Equality and hashing ignore adGradientColors and textMap, so configs that differ only
        // there compare equal, and a null gradient equals only another null.
        if (gradientColors != null) {
            if (other.gradientColors == null) return false
            if (!gradientColors.contentEquals(other.gradientColors)) return false
        } else if (other.gradientColors != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemName.hashCode()
        result = 31 * result + iconPath.hashCode()
        result = 31 * result + resourcePath.hashCode()
        result = 31 * result + collageTab
        result = 31 * result + collageName.hashCode()
        result = 31 * result + padding.contentHashCode()
        result = 31 * result + isFirstItem.hashCode()
        result = 31 * result + isLastItem.hashCode()
        // A null gradient adds 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (gradientColors?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DisplayConfig(itemName='$itemName', iconPath='$iconPath', resourcePath='$resourcePath', collageTab=$collageTab, collageName='$collageName', padding=${padding.contentToString()}, isFirstItem=$isFirstItem, isLastItem=$isLastItem, gradientColors=${gradientColors?.contentToString()})"
    }


}
