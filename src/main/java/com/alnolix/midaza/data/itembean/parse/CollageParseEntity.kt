/*
 * Serializable collage parse result holding the versions, a module id and its resource groups.
 */
package com.alnolix.midaza.data.itembean.parse

import java.io.Serializable

class CollageParseEntity(
    val version: Int,
    val moduleId: String,
    val moduleVersion: Int,
    val resourceGroups: List<ResourceGroup>
) : Serializable {
}
