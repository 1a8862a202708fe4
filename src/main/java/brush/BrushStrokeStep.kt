/*
 * Immutable record of one stroke to render, carrying its points, colors, strength, and stamp size
 * and step as plain floats.
 */
package brush

import edit.EditPosition

data class BrushStrokeStep(
    val id: Long,
    @JvmField val brushMode: String,
    val editType: EditPosition,
    val points: List<BrushPoint>,
    val color: Int,
    val extraColor: Int?,
    val strength: Float,
    val maxAlpha: Float,
    val paintPointSize: Float,
    val paintPointStep: Float,
    val isProStroke: Boolean
)
