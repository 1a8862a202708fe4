package com.alnolix.midaza.server

/**
 * Slider kinds of the sticker and body panels. The shared seek bar runs from minValue to 100:
 * alpha and plump from 0, brightness from -100 with 0 (unchanged) in the middle. typeId is the
 * value posted to the bottom panel's adjustType.
 */
enum class AdjustType(val typeId: Int, val seekStyle: Int, val minValue: Float) {
    ALPHA(0, 0, 0f),
    BRIGHTNESS(1, 1, -100f),
    PLUMP(2, 0, 0f)
}
