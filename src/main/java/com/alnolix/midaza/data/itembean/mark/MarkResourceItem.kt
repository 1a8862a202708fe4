/*
 * One mark entry. Its unlock type depends on whether the caller is a referrer, and its feature
 * string depends on the original flag.
 */
package com.alnolix.midaza.data.itembean.mark

import app.image.LanguageUtils

class MarkResourceItem {
    var blendType: Int = 0
        private set
    val name: String = ""
    val itemResource: String = ""
    val thumbnailName: String = ""
    val downloadPath: String = ""
    var original: Boolean = false
        private set
    val titleColor: String = ""
    val textColor: String = ""
    var startVersion: Int = 0
        private set
    var unlockType: Int = 0
        private set
    var referrerUnlockType: Int = 0
        private set


    /**
     * When isRefer is true this returns referrerUnlockType; otherwise it returns unlockType.
     */
    fun getUnlockType(isRefer: Boolean) = if (isRefer) referrerUnlockType else unlockType

    // 为空时根据downloadPath和name计算并缓存
    var feature: String = ""
        get() = when {
            // Original items always report an empty feature and never compute one.
            original -> ""
            // If resolveFeature returns an empty string, nothing is cached, so it runs again on
            // every read.
            field.isEmpty() -> {
                field = LanguageUtils.resolveFeature(downloadPath, name)
                field
            }

            else -> field
        }
        private set

}
