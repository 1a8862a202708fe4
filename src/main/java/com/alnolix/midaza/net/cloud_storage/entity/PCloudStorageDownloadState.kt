package com.alnolix.midaza.net.cloud_storage.entity

/** Download state of a cloud-stored resource as the lists show it. */
enum class PCloudStorageDownloadState {
    DOWNLOAD_UNKNOWN,
    NORMAL,
    DOWNLOAD_NEEDLOAD,
    DOWNLOAD_LOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILED,
    DOWNLOAD_CANCELLED,
    FILE_DUPLICATION,
    Idle,
    InProgress,
    Error,
    ReadyToUse,
    InUse
}
