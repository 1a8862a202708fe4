/*
 * Records an item's resource download URI, whether it is encrypted, its cloud storage source and
 * its download state. It is a mutable value that copy duplicates and that equals compares field by
 * field.
 */
package com.alnolix.midaza.data.itembean.collage

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom

class ResourceFileState {
    var downloadUri: String = ""
    var encrypt: Boolean = false

    /**
     * Both start at their UNKNOWN constants until a source and a download state are assigned.
     */
    var cloudStorageDataFrom = PCloudStorageFileFrom.UNKNOWN
    var filterFileDownloadState = PCloudStorageDownloadState.DOWNLOAD_UNKNOWN

    fun copy() = ResourceFileState().apply {
        downloadUri = this@ResourceFileState.downloadUri
        encrypt = this@ResourceFileState.encrypt
        cloudStorageDataFrom = this@ResourceFileState.cloudStorageDataFrom
        filterFileDownloadState = this@ResourceFileState.filterFileDownloadState
    }

    /**
     * All four fields take part, so a change in download state alone makes two otherwise identical
     * states unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ResourceFileState

        if (downloadUri != other.downloadUri) return false
        if (encrypt != other.encrypt) return false
        if (cloudStorageDataFrom != other.cloudStorageDataFrom) return false
        if (filterFileDownloadState != other.filterFileDownloadState) return false

        return true
    }

    override fun toString(): String {
        return "ResourceFileState(downloadUri='$downloadUri', encrypt=$encrypt, cloudStorageDataFrom=$cloudStorageDataFrom, filterFileDownloadState=$filterFileDownloadState)"
    }


}
