/*
 * Describes one serializable filter resource with a name, icon and source paths and gradient
 * colours. The group, sort, unlock, ad-colour, cloud-origin and root-path fields are mutable and
 * are filled in after construction.
 */
package com.alnolix.midaza.data.itembean.filter

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom

import app.collections.ListUtils2

import java.io.Serializable

class ResourceItem(
    val itemName: String,
    val iconPath: String,
    val sourcePath: String,
    var gradientColors: List<String>,
) : Serializable {
    var groupName: String = ""
    var groupItemNum = 0
    var sortRule = 0

    var adGradientColors: List<String>? = null
    var unlockType = 0
    var cloudStorageDataFrom: PCloudStorageFileFrom = PCloudStorageFileFrom.UNKNOWN

    var rootPath = ""

    /**
     * Only the name, the paths, the colours, the group name, the group item count and the cloud
     * origin carry over. In the new item, sortRule, unlockType, adGradientColors and rootPath go
     * back to their defaults.
     */
    fun copy(
        itemName: String = this.itemName,
        groupName: String = this.groupName,
        groupItemNum: Int = this.groupItemNum,
        iconPath: String = this.iconPath,
        sourcePath: String = this.sourcePath,
        gradientColors: List<String> = this.gradientColors,
        cloudStorageDataFrom: PCloudStorageFileFrom = this.cloudStorageDataFrom,
    ): ResourceItem {
        val temp = ResourceItem(itemName, iconPath, sourcePath, ListUtils2.copyList(gradientColors))
        temp.groupName = groupName
        temp.groupItemNum = groupItemNum
        temp.cloudStorageDataFrom = cloudStorageDataFrom
        return temp
    }

    override fun toString(): String {
        return "ResourceItem(itemName='$itemName', iconPath=$iconPath, sourcePath=$sourcePath gradientColors=$gradientColors cloudStorageDataFrom $cloudStorageDataFrom)"
    }

}
