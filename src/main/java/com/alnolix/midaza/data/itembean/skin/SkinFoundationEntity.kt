/*
 * Derives skin foundation properties from the inherited color and name, recomputed on each access.
 */
package com.alnolix.midaza.data.itembean.skin

import androidx.annotation.Keep
import com.alnolix.midaza.data.itembean.BaseThumbnailItem

@Keep
class SkinFoundationEntity : BaseThumbnailItem() {

    val isNone: Boolean
        get() = color.isEmpty() && name == "NONE"

    val defaultStrength: Float
        get() = 70.0f

    /**
     * Empty for the none item; any other name gets the foundation_ prefix.
     */
    val feature: String
        get() = when {
            isNone -> ""
            else -> "foundation_$name"
        }
}
