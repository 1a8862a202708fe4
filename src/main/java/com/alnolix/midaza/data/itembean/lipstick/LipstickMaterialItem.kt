/*
 * Immutable description of one lipstick material; the overlay resources default to empty strings
 * and the blend types to zero.
 */
package com.alnolix.midaza.data.itembean.lipstick

data class LipstickMaterialItem(
    val id: String,
    val iconRes: Int,
    val unlockType: Int,
    val materialRes: String,
    val materialClosedMouthRes: String,
    val materialBlendType: Int = 0,

    val materialOverlayRes: String = "",
    val materialOverlayClosedRes: String = "",
    val materialOverlayBlendType: Int = 0
)
