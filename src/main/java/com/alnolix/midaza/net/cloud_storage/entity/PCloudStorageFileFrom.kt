package com.alnolix.midaza.net.cloud_storage.entity

/** Where a resource comes from: shipped in the app, the cloud, or made by the user. */
enum class PCloudStorageFileFrom {
    UNKNOWN,
    BUILT_IN,
    CLOUD,
    USER_BEHAVIOR
}
