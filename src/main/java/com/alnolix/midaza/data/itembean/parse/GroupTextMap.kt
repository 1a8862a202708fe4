/*
 * Holds one optional title, null by default; unlike the gallery classes, it is not Serializable.
 */
package com.alnolix.midaza.data.itembean.parse

class GroupTextMap(
    val title: String? = null
) {
}
