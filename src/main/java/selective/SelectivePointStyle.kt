/*
 * Immutable drawing style for selective points: highlight and normal colors plus radii, dash sizes
 * and adjust-radius limits that default to zero.
 */
package selective

import android.graphics.Color

data class SelectivePointStyle(
    val highlightColor: Int = Color.WHITE,
    val normalColor: Int = Color.parseColor("#88FFFFFF"),
    val defaultScopeRadius: Float = 0f,
    val areaScopeRadius: Float = 0f,
    val centerPointRadius: Float = 0f,
    val deleteIconRadius: Float = 0f,
    val dashStrokeWidth: Float = 0f,
    val dashSegmentWidth: Float = 0f,
    val dashSegmentSpace: Float = 0f,
    val minAdjustRadius: Float = 0f,
    val maxAdjustRadius: Float = 0f,
) {
    companion object {
        /**
         * Shared instance with every default, so all its sizes are zero.
         */
        val DEFAULT = SelectivePointStyle()
    }
}
