/*
 * Builds a filter collage from a ResourceGroup: the constructor copies the group's paths, items,
 * name and unlock type, turns its gradient color strings into ints, and maps its source type and
 * cloud file state onto download enums. equals and hashCode use collageName alone, so two collages
 * with the same name count as one in sets and maps. getGroupText picks localized text from
 * textMap. newFeatureKey is filled only when the constructor flag is true.
 */
package com.alnolix.midaza.data.itembean.filter

import android.graphics.Color

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState

class FilterCollage(group: ResourceGroup, isNewFeature: Boolean = false) {
    var rootPath: String = ""
    var downloadUri: String = ""

    var resourceItems: List<ResourceItem> = emptyList()

    var collageName: String = ""

    var collageTab: Int = -1
    var cloudStorageDataFrom: PCloudStorageFileFrom = PCloudStorageFileFrom.UNKNOWN
    var cloudStorageDownloadState: PCloudStorageDownloadState = PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
    var encrypt: Boolean = false
    var firstItemPosition: Int = 0
    var lastItemPosition: Int = 0
    var newFeatureKey: String = ""
        private set
    var unlockType: Int = 0
    var collageGradientColors: IntArray? = null
    var textMap: Map<String?, GroupTextMap?>? = null

    init {
        rootPath = group.rootPath
        downloadUri = group.resourceUri
        resourceItems = group.items
        collageName = group.resourceNameId
        unlockType = group.unlockType
        // A null or empty list gives two black stops. Otherwise each string is parsed in order,
        // and Color.parseColor throws IllegalArgumentException on a malformed value.
        if (group.gradientColors.isNullOrEmpty()) {
            collageGradientColors = intArrayOf(Color.parseColor("#000000"), Color.parseColor("#000000"))
        } else {
            val colorList = ArrayList<Int>()
            for (i in 0 until group.gradientColors.size) {
                colorList.add(Color.parseColor(group.gradientColors[i]))
            }
            collageGradientColors = colorList.toIntArray()
        }
        syncCloudStorageDataFrom(group)
        syncCloudStorageDownloadState(group)
        textMap = group.textMap as Map<String?, GroupTextMap?>?
        if (isNewFeature) {
            // Only this line sets the key, so it stays empty unless isNewFeature is true.
            newFeatureKey = "filter_" + group.resourceNameId
        }
    }

    private fun syncCloudStorageDataFrom(group: ResourceGroup) {
        // Codes 0, 1 and 2 map to built-in, cloud and user-behavior; any other code gives UNKNOWN.
        cloudStorageDataFrom = when (group.sourceType) {
            0 -> {
                PCloudStorageFileFrom.BUILT_IN
            }

            1 -> {
                PCloudStorageFileFrom.CLOUD
            }

            2 -> {
                PCloudStorageFileFrom.USER_BEHAVIOR
            }

            else -> {
                PCloudStorageFileFrom.UNKNOWN
            }
        }
    }

    private fun syncCloudStorageDownloadState(group: ResourceGroup) {
        // Normal and NeedUpdate both map to DOWNLOAD_SUCCESS; only NeedDownload maps to
        // DOWNLOAD_NEEDLOAD.
        cloudStorageDownloadState = when (group.cloudStorageFileState) {
            PCloudStorageFileState.Normal -> {
                PCloudStorageDownloadState.DOWNLOAD_SUCCESS
            }

            PCloudStorageFileState.NeedDownload -> {
                PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
            }

            PCloudStorageFileState.NeedUpdate -> {
                PCloudStorageDownloadState.DOWNLOAD_SUCCESS
            }

            else -> {
                PCloudStorageDownloadState.DOWNLOAD_UNKNOWN
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FilterCollage
        if (collageName != other.collageName) return false
        return true
    }

    override fun hashCode(): Int {
        return collageName.hashCode()
    }

    // Falls back to English, then to any available entry
    fun getGroupText(curLanguage: String?): GroupTextMap? = textMap?.run {
        // For "fr" with only "en" and "de" keys, the "en" entry is returned. The last fallback
        // follows the map's iteration order, and a null or empty map gives null.
        this[curLanguage] ?: this["en"] ?: this.values.firstOrNull()
    }

    fun getCollageNameId(): String {
        // Uses the same "filter_" prefix as newFeatureKey, but is returned whether or not
        // isNewFeature was set.
        return "filter_$collageName"
    }
}
