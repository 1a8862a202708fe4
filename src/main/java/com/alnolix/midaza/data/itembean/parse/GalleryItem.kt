/*
 * Gallery entry with a description, a path and an optional keyed info map that can be reassigned.
 */
package com.alnolix.midaza.data.itembean.parse

import java.io.Serializable

class GalleryItem(
    val galleryDesc: String,
    val galleryPath: String,
    var textMap: Map<String, GalleryInfo>? = null
) : Serializable {

}
