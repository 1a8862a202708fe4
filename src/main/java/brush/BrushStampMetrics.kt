/*
 * Same fields as BrushStampConfig, used as a draft's stamp settings.
 */
package brush

import image.AlphaImageSpec

data class BrushStampMetrics(
    val size: Float,
    val step: Float,
    val alphaImageSpec: AlphaImageSpec
)
