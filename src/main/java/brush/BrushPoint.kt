/*
 * One stroke sample with its position, radius and scale.
 */
package brush

data class BrushPoint(
    val x: Float,
    val y: Float,
    val radius: Float,
    val scale: Float
)
