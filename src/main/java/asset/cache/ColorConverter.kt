package asset.cache

import androidx.core.graphics.ColorUtils

/**
 * Colour and HSL conversions with hue in degrees (0..360) and saturation and lightness in 0..1.
 */
object ColorConverter {
    @JvmStatic
    fun hslToColor(hue: Float, saturation: Float, lightness: Float): Int =
        ColorUtils.HSLToColor(floatArrayOf(hue, saturation, lightness))

    /** Returns a new array: hue, saturation, lightness. */
    @JvmStatic
    fun colorToHSL(color: Int): FloatArray {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        return hsl
    }
}
