/*
 * Serializable text for a group, holding only an optional title.
 */
package com.alnolix.midaza.data.itembean.filter

class GroupTextMap(
    /**标题*/
    val title: String? = null,
) : java.io.Serializable
