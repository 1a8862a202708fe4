/*
 * Holds mutable display settings for one lipstick item and defines equality by content, so the
 * array fields compare by their elements.
 */
package com.alnolix.midaza.data.itembean.lipstick

// 展示使用
class LipStickDisplayConfig {

    var itemName: String = ""
    var thumbnailName: String = ""
    var isOriginal: Boolean = false
    var gradientColors: IntArray? = null
    var groupName: String = ""
    var groupNum: Int = 0
    /**
     * Four entries, all zero by default; equals and hashCode compare them by content.
     */
    var padding = IntArray(4)
    var textMap: Map<String, String>? = null
    var isFirstItem = false
    var isLastItem = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // textMap is never compared, so two configs that differ only in it are equal.
        if (other !is LipStickDisplayConfig) return false

        if (itemName != other.itemName) return false
        if (thumbnailName != other.thumbnailName) return false
        if (isOriginal != other.isOriginal) return false
        if (groupName != other.groupName) return false
        if (groupNum != other.groupNum) return false
        if (!padding.contentEquals(other.padding)) return false
        if (isFirstItem != other.isFirstItem) return false
        if (isLastItem != other.isLastItem) return false
        // Two null gradientColors count as equal, while null against a non-null array makes the
        // objects unequal.
        if (gradientColors != null) {
            if (other.gradientColors == null) return false
            if (!gradientColors.contentEquals(other.gradientColors)) return false
        } else if (other.gradientColors != null) return false
        return true
    }

    /**
     * Combines the same fields that equals checks, with textMap excluded, so equal objects always
     * hash equal.
     */
    override fun hashCode(): Int {
        var result = itemName.hashCode()
        result = 31 * result + thumbnailName.hashCode()
        result = 31 * result + isOriginal.hashCode()
        result = 31 * result + groupName.hashCode()
        result = 31 * result + groupNum
        result = 31 * result + padding.contentHashCode()
        result = 31 * result + isFirstItem.hashCode()
        result = 31 * result + isLastItem.hashCode()
        result = 31 * result + (gradientColors?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints thumbnailName under the label iconPath and leaves out textMap.
        return "LipStickDisplayConfig(itemName='$itemName', iconPath='$thumbnailName', isOriginal=$isOriginal, groupName='$groupName',  groupNum='$groupNum',padding=${padding.contentToString()}, isFirstItem=$isFirstItem, isLastItem=$isLastItem, gradientColors=${gradientColors?.contentToString()})"
    }
}
