/*
 * Settings of a stroke in progress, plus the mutable list of points gathered so far.
 */
package brush

import edit.EditPosition

data class BrushStrokeDraft(
    val brushMode: String,
    val editType: EditPosition,
    val color: Int,
    val extraColor: Int?,
    val strength: Float,
    val maxAlpha: Float,
    val isProStroke: Boolean,
    val metrics: BrushStampMetrics,
    val points: ArrayList<BrushPoint>
)
