package app.graphics.overlay

import app.brush.model.BrushMode
import app.doodle.DoodleConstants
import selective.ShapeStyle

/**
 * Creates a `ShapeStyle` appropriate for a `BrushMode`.
 *
 * ## Behavior Notes
 * `CUTOUT` uses `COLOR_A`, every other mode `COLOR_B`; all use `COLOR_C` as the second color.
 *
 * ## Participants
 * - `BrushMode` — p1: mode controlling shape creation
 */
fun createShape(size: Float, mode: BrushMode): ShapeStyle {
    // The stored index is the enum ordinal, so reordering BrushMode changes the saved value.
    return when (mode) {
        BrushMode.MASK,
        BrushMode.TEXT,
        BrushMode.BLUR -> ShapeStyle(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_B,
            DoodleConstants.COLOR_C
        )

        BrushMode.CUTOUT -> ShapeStyle(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_A,
            DoodleConstants.COLOR_C
        )
    }
}

/**
 * Creates a `ShapeStyle` for a `BrushMode` and sets its enabled flag.
 *
 * ## Participants
 * - `BrushMode` — p1: mode controlling shape creation
 *
 * @param enabled `p2` — enabled flag for the created shape
 */
fun createShapeWithFlag(size: Float, mode: BrushMode, enabled: Boolean): ShapeStyle {
    val shape = when (mode) {
        BrushMode.MASK,
        BrushMode.TEXT,
        BrushMode.BLUR -> ShapeStyle(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_B,
            DoodleConstants.COLOR_C
        )

        BrushMode.CUTOUT -> ShapeStyle(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_A,
            DoodleConstants.COLOR_C
        )
    }

    // Set after construction because the four-argument constructor takes no flag.
    shape.enabled = enabled
    return shape
}

/**
 * Creates a `ShapeStyle` for a `BrushMode`; for `MASK` the shape is also enabled and given a scale.
 *
 * @param size `p0` — size stored in the shape
 * @param scale `p1` — scale stored in the `MASK` shape
 * @param mode `p2` — mode controlling shape creation
 */
fun createShapeWithParams(size: Float, scale: Float, mode: BrushMode): ShapeStyle {
    return when (mode) {
        BrushMode.MASK -> {
            // MASK is built field by field so it can also be enabled and given a scale. The other
            // modes keep the constructor defaults for both.
            val shape = ShapeStyle()
            shape.enabled = true
            shape.modeIndex = mode.ordinal
            shape.size = size
            shape.color = DoodleConstants.COLOR_B
            shape.secondaryColor = DoodleConstants.COLOR_C
            shape.scale = scale
            shape
        }
        BrushMode.CUTOUT -> ShapeStyle(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_A,
            DoodleConstants.COLOR_C
        )
        BrushMode.TEXT,
        BrushMode.BLUR -> ShapeStyle(
            mode.ordinal,
            size,
            DoodleConstants.COLOR_B,
            DoodleConstants.COLOR_C
        )
    }
}
