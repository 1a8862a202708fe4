/*
 * Top-level serializable gallery parse result that wraps the list of gallery groups.
 */
package com.alnolix.midaza.data.itembean.parse

import java.io.Serializable

class GalleryParseEntity(
    val galleryConfig: List<GalleryGroup>
) : Serializable {
}
