package com.alnolix.midaza.net.cloud_storage.entity

/** A finished download: the saved file's path and the name of the source that served it. */
data class PCloudStorageDownloadResult(
    val path: String,
    val sourceName: String
)
