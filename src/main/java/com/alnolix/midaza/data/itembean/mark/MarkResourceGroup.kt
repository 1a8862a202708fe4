/*
 * Holds mark items grouped under a string id, with a default strength.
 */
package com.alnolix.midaza.data.itembean.mark

class MarkResourceGroup {
    var groupId: String = ""
    var defaultStrength: Float = 0f
    var groupName: String = ""
    var items: List<MarkResourceItem> = emptyList()
}
