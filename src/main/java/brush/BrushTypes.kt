/*
 * Maps brush mode names to their strength, alpha and stamp settings. Each lookup goes through
 * normalizeMode first, so any unrecognised name resolves to "Blush", whose entry is defaultConfig.
 * configFor returns the whole config, including separate paint and eraser stamps. paintSizeFor is
 * a separate size rule: 40 for Eyeliner and 100 for every other mode.
 */
package brush

import image.AlphaImageSpec

object BrushTypes {

    val defaultConfig: BrushTypeConfig =
        BrushTypeConfig(
            defaultStrength = 0.7f,
            maxAlpha = 0.4f,
            paintStamp = BrushStampConfig(
                size = 116f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.COMMON
            ),
            eraserStamp = BrushStampConfig(
                size = 116f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.COMMON
            )
        )

    /**
     * Eyeliner is the only mode whose paint stamp (14, step 0.36) differs from its eraser stamp
     * (48, step 1.2). Glitter alone uses the GLITCH spec and size 115. High Light lowers
     * defaultStrength to 0.5 but raises maxAlpha to 0.6.
     */
    val configs: Map<String, BrushTypeConfig> = mapOf(
        "Blush" to defaultConfig,
        "Eye Shadow" to BrushTypeConfig(
            defaultStrength = 0.7f,
            maxAlpha = 0.4f,
            paintStamp = BrushStampConfig(
                size = 116f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.COMMON
            ),
            eraserStamp = BrushStampConfig(
                size = 116f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.COMMON
            )
        ),
        "High Light" to BrushTypeConfig(
            defaultStrength = 0.5f,
            maxAlpha = 0.6f,
            paintStamp = BrushStampConfig(
                size = 116f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.COMMON
            ),
            eraserStamp = BrushStampConfig(
                size = 116f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.COMMON
            )
        ),
        "Glitter" to BrushTypeConfig(
            defaultStrength = 1f,
            maxAlpha = 1f,
            paintStamp = BrushStampConfig(
                size = 115f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.GLITCH
            ),
            eraserStamp = BrushStampConfig(
                size = 115f,
                step = 2.8f,
                alphaImageSpec = AlphaImageSpec.GLITCH
            )
        ),
        "Eyeliner" to BrushTypeConfig(
            defaultStrength = 0.8f,
            maxAlpha = 1f,
            paintStamp = BrushStampConfig(
                size = 14f,
                step = 0.36f,
                alphaImageSpec = AlphaImageSpec.COMMON
            ),
            eraserStamp = BrushStampConfig(
                size = 48f,
                step = 1.2f,
                alphaImageSpec = AlphaImageSpec.COMMON
            )
        )
    )

    /**
     * For example, configFor("Lipstick") normalizes to "Blush" and returns defaultConfig with
     * strength 0.7 and maxAlpha 0.4.
     */
    fun configFor(brushMode: String): BrushTypeConfig =
        configs[normalizeMode(brushMode)] ?: defaultConfig

    /**
     * paintSizeFor("Eyeliner") gives 40f. paintSizeFor("Lipstick") normalizes to "Blush" and gives
     * 100f.
     */
    fun paintSizeFor(brushMode: String): Float =
        if (normalizeMode(brushMode) == "Eyeliner") 40f else 100f

    // Unknown modes fall back to "Blush"
    fun normalizeMode(brushMode: String): String =
        when (brushMode) {
            "Eye Shadow", "High Light", "Glitter", "Eyeliner" -> brushMode
            else -> "Blush"
        }
}
