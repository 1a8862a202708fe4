package com.alnolix.midaza.utils

import java.io.File

/** The on-disk edit cache: when enabled, the home screen removes the cache directories at start. */
class AssetCache private constructor() {
    /** Off unless set: the directories may hold files a draft or a crash recovery still needs. */
    @Volatile
    var enabled = false

    companion object {
        private val instance = AssetCache()

        @JvmStatic
        fun getInstance(): AssetCache = instance

        /** Deletes the file or directory at [path] with everything in it. */
        @JvmStatic
        fun remove(path: String) {
            File(path).deleteRecursively()
        }
    }
}
