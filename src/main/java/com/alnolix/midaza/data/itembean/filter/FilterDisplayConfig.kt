/*
 * Carries the display settings of one filter item: names and asset paths, collage tab and name,
 * padding, first/last flags, gradient colors and text. equals, hashCode and toString work on
 * content, so arrays are compared element by element rather than by reference.
 */
package com.alnolix.midaza.data.itembean.filter

class FilterDisplayConfig {

    var itemName: String = ""
    var iconPath: String = ""
    var lookupPath: String = ""
    var collageTab: Int = -1
    var collageName: String = ""

    /**
     * Four-int array; equality checks its contents, so two distinct arrays holding the same values
     * match.
     */
    var padding = IntArray(4)

    var isFirstItem = false
    var isLastItem = false
    var gradientColors: IntArray? = null
    var adGradientColors: IntArray? = null
    var textMap: Map<String, String>? = null

    /** 合辑item的数量 */
    var collageItemNum: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FilterDisplayConfig
        if (itemName != other.itemName) return false
        if (iconPath != other.iconPath) return false
        if (lookupPath != other.lookupPath) return false
        if (collageTab != other.collageTab) return false
        if (collageName != other.collageName) return false
        if (!padding.contentEquals(other.padding)) return false
        if (isFirstItem != other.isFirstItem) return false
        if (isLastItem != other.isLastItem) return false
        // A null gradientColors equals only another null; two non-null arrays must match element
        // by element.
        if (gradientColors != null) {
            if (other.gradientColors == null) return false
            if (!gradientColors.contentEquals(other.gradientColors)) return false
        } else if (other.gradientColors != null) return false
        return true
    }

    /**
     * Mixes the same fields as equals with the 31 multiplier. adGradientColors, textMap and
     * collageItemNum are left out of both, so configs that differ only there are equal and hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = itemName.hashCode()
        result = 31 * result + iconPath.hashCode()
        result = 31 * result + lookupPath.hashCode()
        result = 31 * result + collageTab
        result = 31 * result + collageName.hashCode()
        result = 31 * result + padding.contentHashCode()
        result = 31 * result + isFirstItem.hashCode()
        result = 31 * result + isLastItem.hashCode()
        result = 31 * result + (gradientColors?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FilterDisplayConfig(itemName='$itemName', iconPath='$iconPath', lookupPath='$lookupPath', collageTab=$collageTab, collageName='$collageName', padding=${padding.contentToString()}, isFirstItem=$isFirstItem, isLastItem=$isLastItem, gradientColors=${gradientColors?.contentToString()})"
    }
}
