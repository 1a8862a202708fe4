/*
 * Serializable optional title and description text, both null by default.
 */
package com.alnolix.midaza.data.itembean.parse

import java.io.Serializable

class GalleryInfo(val title: String? = null, val desc: String? = null) : Serializable {
}
