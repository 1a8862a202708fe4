/*
 * Describes one eye resource whose unlock type depends on referrer status and whose local feature
 * path is derived from downloadPath and name, then cached in feature.
 */
package com.alnolix.midaza.data.itembean.eye

import app.image.LanguageUtils

class EyeResourceItem {
    val name: String = ""
    val titleColor: String = ""
    val textColor: String = ""
    val indicatorColor: String = ""
    val thumbnailName: String = ""
    val downloadPath: String = ""
    val itemResource: String = ""
    val effectResource: String = ""
    var blendType = 0
        private set
    var effectBlendType = 0
        private set
    var original = false
        private set
    var unlockType = 0
        private set
    var referrerUnlockType = 0
        private set
    var startVersion = 0
        private set

    /**
     * Passing true selects referrerUnlockType; passing false selects unlockType.
     */
    fun getUnlockType(referrerUnlock: Boolean): Int {
        return if (referrerUnlock) referrerUnlockType else unlockType
    }

    // Lazily builds and caches the local path of the downloaded resource
    fun getFeature(): String {
        return when {
            // Original items always report an empty feature and never fill the cache.
            original -> ""
            feature.isEmpty() -> LanguageUtils.buildLocalPath(downloadPath, name).also { feature = it }
            else -> feature
        }
    }

    /**
     * This is a public field, so a non-empty value set here is returned by getFeature unchanged
     * unless original is true.
     */
    @JvmField var feature: String = ""
}
