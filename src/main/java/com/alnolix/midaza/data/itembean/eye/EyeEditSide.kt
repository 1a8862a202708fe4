/*
 * Immutable left and right side flags with a rectangle, defaulting to neither side and an empty
 * RectF.
 */
package com.alnolix.midaza.data.itembean.eye

import android.graphics.RectF

class EyeEditSide(
    val left: Boolean = false,
    val right: Boolean = false,
    val scopeRectF: RectF = RectF(),
)
