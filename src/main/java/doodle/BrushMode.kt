package doodle

/**
 * How a doodle brush stroke acts: paint, erase, show the original for comparison (Contrast), or
 * render while drawing (Realtime). RetouchController stores the ordinal in RetouchProperty.
 */
enum class BrushMode {
    Normal,
    Eraser,
    Contrast,
    Realtime
}
