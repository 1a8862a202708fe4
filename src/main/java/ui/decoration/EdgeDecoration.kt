/*
 * Holds the strip thickness and the paint that every fade decoration draws with.
 */
package ui.decoration

import android.graphics.Paint

abstract class EdgeDecoration(
    @JvmField val size: Float,
    @JvmField val paint: Paint
)
