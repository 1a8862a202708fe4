/*
 * Serializable result of parsing a filter module: versions, module ID and resource groups.
 */
package com.alnolix.midaza.data.itembean.filter

import java.io.Serializable

class FilterParseEntity(
    val version: Int,
    val moduleId: String,
    val moduleVersion: Int,
    val resourceGroups: List<ResourceGroup>
) : Serializable
