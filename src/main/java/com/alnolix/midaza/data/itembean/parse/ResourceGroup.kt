/*
 * Holds a resource group's ids, source and unlock types, colors and item list as a
 * java.io.Serializable object. Cloud storage state and root path are not constructor parameters;
 * they start as UNKNOWN and an empty string and are assigned afterwards.
 */
package com.alnolix.midaza.data.itembean.parse

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import java.io.Serializable

class ResourceGroup(
    val resourceId: Int,
    val resourceNameId: String,
    val sourceType: Int,
    val unlockType: Int,
    val resourceUri: String,
    val guideType: Int = 0,
    val updateTimestamp: Long = 0,
    val defaultStrength: Float = 1f,
    var gradientColors: List<String>,
    val items: List<ResourceItem>,
    var textMap: Map<String, GroupTextMap>? = null
): Serializable {

    var cloudStorageFileState:PCloudStorageFileState = PCloudStorageFileState.UNKNOWN
    var rootPath: String = ""

    /**
     * Leaves out guideType, updateTimestamp, defaultStrength, gradientColors and textMap, but
     * embeds each item's own toString.
     */
    override fun toString(): String {
        return "ResourceGroup(resourceId=$resourceId, " +
                "resourceNameId='$resourceNameId', sourceType=$sourceType, unlockType=$unlockType, " +
                "resourceUri='$resourceUri', items=$items, rootPath='$rootPath', cloudStorageFileState=${cloudStorageFileState})"
    }
}
