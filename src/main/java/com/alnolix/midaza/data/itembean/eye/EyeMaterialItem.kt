/*
 * Holds a material color string, a border resource, an adjustable alpha percent and a top flag.
 */
package com.alnolix.midaza.data.itembean.eye

class EyeMaterialItem(
    val materialRes: String = "#000000",
    val borderRes: String = "",
    var alphaPercent: Float = 0f,
    var top: Boolean = true
)
