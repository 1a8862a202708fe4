/*
 * Selects which fields of ProgressValue a strength read or write touches.
 */
package com.alnolix.midaza.data.itembean.face

import kotlinx.serialization.Serializable

@Serializable
enum class StrengthRegionalType {
    BOTHSIDE,
    LEFTSIDE,
    RIGHTSIDE
}
