/*
 * Describes one item in a resource group: its name, icon and source paths, blend type, strength
 * and colors, plus mutable fields that are set after construction. copy builds a new instance from
 * the constructor values, passing gradientColors through ListUtils2.copyList, and carries over
 * only guideType and cloudStorageDataFrom among the mutable fields.
 */
package com.alnolix.midaza.data.itembean.parse

import app.collections.ListUtils2
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom
import java.io.Serializable

class ResourceItem(
    val itemName: String,
    val iconPath: String,
    val sourcePath: String,
    val blendType: Int = 0,
    val defaultStrength: Float = 1f,
    var gradientColors: List<String>,
) : Serializable {

    var adGradientColors: List<String>? = null

    //是不是某个组的引导步骤
    var guideType: Int = 0
    var sortRule: Int = 0

    @PModuleUnlockType
    var unlockType: Int = 0

    var feature:String = ""
    var cloudStorageDataFrom:PCloudStorageFileFrom = PCloudStorageFileFrom.UNKNOWN
    var rootPath: String = ""



    /**
     * adGradientColors, sortRule, unlockType, feature and rootPath are not parameters here, so the
     * result keeps their defaults rather than this item's values.
     */
    fun copy(
        itemName: String = this.itemName,
        iconPath: String = this.iconPath,
        sourcePath: String = this.sourcePath,
        blendType: Int = this.blendType,
        guideType: Int =this.guideType,
        defaultStrength: Float = this.defaultStrength,
        gradientColors:List<String> = this.gradientColors,
        cloudStorageDataFrom: PCloudStorageFileFrom =this.cloudStorageDataFrom
    ): ResourceItem {
        val resourceItem = ResourceItem(
            itemName,
            iconPath,
            sourcePath,
            blendType,
            defaultStrength,
            ListUtils2.copyList(gradientColors)
        )
        // Neither value is a constructor parameter, so both are assigned after the instance is
        // built.
        resourceItem.guideType = guideType
        resourceItem.cloudStorageDataFrom = cloudStorageDataFrom
        return resourceItem
    }

    override fun toString(): String {
        return "ResourceItem(itemName='$itemName', iconPath=$iconPath, sourcePath=$sourcePath " +
                "gradientColors=$gradientColors " +
                "cloudStorageDataFrom $cloudStorageDataFrom)"
    }

}
