package com.alnolix.midaza.net.cloud_storage.entity

/**
 * Local state of a cloud-stored file. Callers branch on the ordinal: 1 on disk, 2 to download,
 * 3 being updated (still usable).
 */
enum class PCloudStorageFileState {
    UNKNOWN,
    Normal,
    NeedDownload,
    Updating,
    NeedUpdate;

    /** The file is not on disk yet. */
    val needDownload: Boolean
        get() = this == NeedDownload

    /** The file is on disk and usable (Normal, or Updating while a newer one downloads). */
    val canUse: Boolean
        get() = this == Normal || this == Updating

    companion object {
        /** The state of a resource nothing is known about yet. */
        @JvmStatic
        fun create(): PCloudStorageFileState = UNKNOWN
    }
}
