/*
 * Holds one serializable group of filter resources: its ids, source and unlock types, gradient
 * colours, optional text map and its ResourceItem list, plus a root path and cloud storage state
 * that are set after construction.
 */
package com.alnolix.midaza.data.itembean.filter

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState

import java.io.Serializable

class ResourceGroup(
    val resourceId: Int,
    val resourceNameId: String,
    val sourceType: Int,
    val unlockType: Int,
    val resourceUri: String,
    var gradientColors: List<String>,
    val items: List<ResourceItem>,
    var textMap: Map<String, GroupTextMap>? = null,
) : Serializable {
    var rootPath: String = ""
    var cloudStorageFileState: PCloudStorageFileState = PCloudStorageFileState.UNKNOWN

    /**
     * The text leaves out gradientColors and textMap, so logged groups show neither.
     */
    override fun toString(): String {
        return "ResourceGroup(" +
                "resourceId=$resourceId, " +
                "resourceNameId='$resourceNameId', " +
                "sourceType=$sourceType, " +
                "unlockType=$unlockType, " +
                "resourceUri='$resourceUri', " +
                "items=$items, " +
                "rootPath='$rootPath', " +
                "cloudStorageFileState=$cloudStorageFileState)"
    }

}
