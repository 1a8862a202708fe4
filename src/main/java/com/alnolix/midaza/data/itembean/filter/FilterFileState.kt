/*
 * Records a filter file's download address, encryption flag, source and download state, starting
 * as empty, false, UNKNOWN and DOWNLOAD_UNKNOWN. equals compares all four fields.
 */
package com.alnolix.midaza.data.itembean.filter

import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom

class FilterFileState {

    var downloadUri: String = ""
    var encrypt: Boolean = false
    var cloudStorageDataFrom: PCloudStorageFileFrom = PCloudStorageFileFrom.UNKNOWN
    /**
     * Starts at DOWNLOAD_UNKNOWN, while FilterCollage starts its download state at
     * DOWNLOAD_NEEDLOAD.
     */
    var filterFileDownloadState: PCloudStorageDownloadState = PCloudStorageDownloadState.DOWNLOAD_UNKNOWN

    /**
     * Two states with the same URI but a different source, encryption flag or download state are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilterFileState

        if (downloadUri != other.downloadUri) return false
        if (encrypt != other.encrypt) return false
        if (cloudStorageDataFrom != other.cloudStorageDataFrom) return false
        if (filterFileDownloadState != other.filterFileDownloadState) return false

        return true
    }

    override fun toString(): String {
        return "FilterFileState(downloadUri='$downloadUri', encrypt=$encrypt, cloudStorageDataFrom=$cloudStorageDataFrom, filterFileDownloadState=$filterFileDownloadState)"
    }
}
