/*
 * One lipstick entry with colour strings and an optional gradient; id, type, original and
 * startVersion can be written only inside this class.
 */
package com.alnolix.midaza.data.itembean.lipstick

class ResourceItem {
    var id: Int = 0
        private set
    val name: String = ""
    val thumbnailName: String = ""
    val color: String = ""
    var gradientStartColor: String = ""
    var gradientEndColor: String = ""
    var type: Int = 0
        private set
    var original: Boolean = false
        private set
    var startVersion: Int = 0
        private set
}
