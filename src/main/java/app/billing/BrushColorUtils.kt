/*
 * Holds app-wide mutable brush maps keyed by name, builds the color list for a brush mode from
 * stored presets plus a fixed palette, and computes a pale tint of a color.
 */
package app.billing

import android.graphics.Color
import app.curve.BrushColorItem
import app.curve.ColorPalettes

object BrushColorUtils {
    /**
     * Stored colors per brush mode, read by getBrushList.
     */
    public val brushPresets
            : LinkedHashMap<String, List<BrushColorItem>> = LinkedHashMap<String, List<BrushColorItem>>()

    public val brushSelections: LinkedHashMap<String, BrushColorItem> = LinkedHashMap<String, BrushColorItem>()

    public val brushOpacities
            : LinkedHashMap<String, Any> = LinkedHashMap<String, Any>()

    public val brushCache: LinkedHashMap<String, Any> = LinkedHashMap<String, Any>()

    // Blends each channel 90% toward white, keeping the alpha.
    fun lightenColor(color: Int): Int {
        // Example: a red channel of 200 becomes 200 * 0.1 + 229.5 = 249.5, which toInt truncates
        // to 249.
        val r = Color.red(color) * 0.1f + 229.5f
        val g = Color.green(color) * 0.1f + 229.5f
        val b = Color.blue(color) * 0.1f + 229.5f
        return Color.argb(Color.alpha(color),
            r.toInt().coerceIn(0, 255),
            g.toInt().coerceIn(0, 255),
            b.toInt().coerceIn(0, 255)
        )
    }

    fun getBrushList(brushMode: String): List<BrushColorItem> {
        val colors: List<BrushColorItem> = this.brushPresets[brushMode] ?: emptyList()
        // Presets come first, then the palette; a mode with no presets yields just the palette,
        // and any unrecognized mode gets the lip colors.
        val additionalColors = when (brushMode) {
            "Eyeliner" -> ColorPalettes.linerColors
            "High Light" -> ColorPalettes.cheekColors
            "Eye Shadow" -> ColorPalettes.eyeColors
            "Glitter" -> ColorPalettes.glitterSwatches
            else -> ColorPalettes.lipColors
        }
        return colors + additionalColors
    }
}
