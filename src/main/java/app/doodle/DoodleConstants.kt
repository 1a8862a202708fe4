package app.doodle

import android.graphics.Color

/**
 * Stamp colours of the doodle brushes. The masks are composited by alpha only (DST_OVER paints,
 * DST_OUT erases), so the paint colours are opaque and the soft-edge colour is transparent.
 */
object DoodleConstants {
    /** Eraser (cutout) stamps. */
    @JvmField val COLOR_A: Int = Color.BLACK

    /** Paint stamps of every other brush. */
    @JvmField val COLOR_B: Int = Color.WHITE

    /** Where a soft stamp fades to at its edge. */
    @JvmField val COLOR_C: Int = Color.TRANSPARENT
}
