/*
 * Per-gesture touch flags and the last touch position, with touchSlop read once at construction.
 */
package app.canvas

import android.view.ViewConfiguration

/**
 * Tracks touch state for touch-related features.
 */
class TouchState(configuration: ViewConfiguration) {
    var pinching = false
    var scaling = false
    val touchSlop = configuration.scaledTouchSlop
    var moved = false
    var longPressed = false
    var lastX = 0f
    var lastY = 0f

    // Reset state.
    fun reset() {
        longPressed = false
        // Each chained assignment copies longPressed, just set false, so all four flags end false.
        moved = longPressed
        pinching = longPressed
        scaling = longPressed
        lastY = 0f
        lastX = lastY
    }
}
