/*
 * Describes one downloadable set item by its display texts and colors, resource names, unlock
 * rules and default strength, with a feature string derived on first read.
 */
package com.alnolix.midaza.data.itembean.set

import app.image.LanguageUtils

class SetResourceItem {
  val name: String = ""
  val titleColor: String = ""
  val textColor: String = ""
  val indicatorColor: String = ""
  val thumbnailName: String = ""
  val downloadPath: String = ""
  val itemResource: String = ""
  var unlockType = 0
    private set
  var referrerUnlockType = 0
    private set
  var startVersion = 0
    private set
  var defaultStrength = 0f
    private set
  var original = false
    private set

  // Lazily built from the download path and name; the original item has no feature
  var feature = ""
    get() {
      // Checked before the cache, so an original item returns empty even if a value was stored.
      if (original) return ""
      // An empty build result is not kept, so the build runs again on the next read.
      if (field.isEmpty()) {
        field = LanguageUtils.buildFeature(downloadPath, name)
      }
      return field
    }
    private set

  /**
   * Uses the referrer unlock type when isReferrer is true, else the regular one.
   */
  fun getUnlockType(isReferrer: Boolean): Int {
    return if (isReferrer) referrerUnlockType else unlockType
  }
}
