/*
 * Groups lipstick items under an integer id and name; @Keep stops the shrinker from renaming it.
 */
package com.alnolix.midaza.data.itembean.lipstick

import androidx.annotation.Keep

@Keep
class ResourceGroup {
    var groupId: Int = 0
    var groupName: String = ""
    var textMap: Map<String, GroupTextMap>? = null
    var items: List<ResourceItem> = emptyList()
}
