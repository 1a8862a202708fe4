/*
 * Per-mode strength and alpha limits, with separate paint and eraser stamps.
 */
package brush

data class BrushTypeConfig(
    val defaultStrength: Float,
    val maxAlpha: Float,
    val paintStamp: BrushStampConfig,
    val eraserStamp: BrushStampConfig
)
