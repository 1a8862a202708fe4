/*
 * Stamp size, step and alpha image spec for one brush stamp.
 */
package brush

import image.AlphaImageSpec

data class BrushStampConfig(
    val size: Float,
    val step: Float,
    val alphaImageSpec: AlphaImageSpec
)
