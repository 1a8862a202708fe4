/*
 * Mutable group with an id, a name, a default strength and its EyeResourceItem list.
 */
package com.alnolix.midaza.data.itembean.eye

class EyeResourceGroup {
    var groupId: String = ""
    var groupName: String = ""
    var defaultStrength: Float = 0.0f
    var items: List<EyeResourceItem> = emptyList()
}
