package com.alnolix.midaza.net.cloud_storage.entity

/** A resource's local path (or uri) with its download state. */
data class StateValue(
    val resourceUri: String = "",
    val downloadState: PCloudStorageDownloadState = PCloudStorageDownloadState.DOWNLOAD_UNKNOWN
)
