@file:JvmName("ShapeFactory")

package app.graphics.overlay

import doodle.BrushMode
import app.doodle.DoodleConstants
import selective.BrushSettings

/**
 * Creates a `BrushSettings` appropriate for a `BrushMode`.
 *
 * ## Behavior Notes
 * `CUTOUT` uses `COLOR_A`, every other mode `COLOR_B`; all use `COLOR_C` as the second color.
 *
 * ## Participants
 * - `BrushMode` — p1: mode controlling shape creation
 */
fun createShape(size: Float, mode: BrushMode): BrushSettings {
    // The stored index is the enum ordinal, so reordering BrushMode changes the saved value.
    return when (mode) {
        BrushMode.Normal,
        BrushMode.Contrast,
        BrushMode.Realtime -> BrushSettings(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_B,
            DoodleConstants.COLOR_C
        )

        BrushMode.Eraser -> BrushSettings(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_A,
            DoodleConstants.COLOR_C
        )
    }
}

/**
 * Creates a `BrushSettings` for a `BrushMode` and sets its enabled flag.
 *
 * ## Participants
 * - `BrushMode` — p1: mode controlling shape creation
 *
 * @param enabled `p2` — enabled flag for the created shape
 */
fun createShapeWithFlag(size: Float, mode: BrushMode, enabled: Boolean): BrushSettings {
    val shape = when (mode) {
        BrushMode.Normal,
        BrushMode.Contrast,
        BrushMode.Realtime -> BrushSettings(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_B,
            DoodleConstants.COLOR_C
        )

        BrushMode.Eraser -> BrushSettings(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_A,
            DoodleConstants.COLOR_C
        )
    }

    // Set after construction because the four-argument constructor takes no flag.
    shape.softEdge = enabled
    return shape
}

/**
 * Creates a `BrushSettings` for a `BrushMode`; for `MASK` the shape is also enabled and given a scale.
 *
 * @param size `p0` — size stored in the shape
 * @param scale `p1` — scale stored in the `MASK` shape
 * @param mode `p2` — mode controlling shape creation
 */
fun createShapeWithParams(size: Float, scale: Float, mode: BrushMode): BrushSettings {
    return when (mode) {
        BrushMode.Normal -> {
            // MASK is built field by field so it can also be enabled and given a scale. The other
            // modes keep the constructor defaults for both.
            val shape = BrushSettings()
            shape.softEdge = true
            shape.brushType = mode.ordinal
            shape.radius = size
            shape.innerColor = DoodleConstants.COLOR_B
            shape.outerColor = DoodleConstants.COLOR_C
            shape.hardness = scale
            shape
        }
        BrushMode.Eraser -> BrushSettings(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_A,
            DoodleConstants.COLOR_C
        )
        BrushMode.Contrast,
        BrushMode.Realtime -> BrushSettings(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_B,
            DoodleConstants.COLOR_C
        )
    }
}
