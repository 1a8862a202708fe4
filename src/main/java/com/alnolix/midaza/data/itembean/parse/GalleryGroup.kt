/*
 * Serializable gallery group that pairs an integer id with its gallery items.
 */
package com.alnolix.midaza.data.itembean.parse

import java.io.Serializable

class GalleryGroup(val groupId: Int, val groupItems: List<GalleryItem>) : Serializable {
}
