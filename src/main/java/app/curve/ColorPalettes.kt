/*
 * Holds fixed menu and color data for the makeup brush tools: a list of brush menu entries and
 * several color lists. The plain palettes go through parseHexColors, which wraps each hex string
 * in a BrushColorItem with a null second argument and a zero third argument. The glitter swatches
 * are built directly, with a second hex string and a thumbnail drawable. Every list is created
 * once and shared by all callers.
 */
package app.curve

import app.curve.BrushColorItem
import app.collage.NamedMenuItem

import midaza.bodyeditor.faceapp.R

/**
 * As a Kotlin object, its properties are initialized in declaration order on first access. Calling
 * parseHexColors during that initialization works because the function reads no property of the
 * object.
 */
object ColorPalettes {
    // ── Brush items ───────────────────────────────────────────────────────────
    val brushItems: List<NamedMenuItem> = listOf(
        NamedMenuItem("Blush",     R.string.bottom_item_node_brush_blush,      R.drawable.icon_bottom_menu_brush),
        NamedMenuItem("Eye Shadow", R.string.bottom_item_node_brush_eye_shadow, R.drawable.icon_brush_eyeshadow),
        NamedMenuItem("High Light", R.string.bottom_item_node_brush_highlight,  R.drawable.icon_brush_highlight),
        NamedMenuItem("Glitter",   R.string.bottom_item_node_brush_glitter,     R.drawable.icon_brush_glitter, 2, 2),
        NamedMenuItem("Eyeliner",  R.string.bottom_item_node_brush_eyeliner,    R.drawable.icon_brush_eyeliner)
    )

    /**
     * Twelve entries, written as four rows of three; the result keeps argument order, so index 0
     * is "#E4495F".
     */
    val lipColors = parseHexColors(
        "#E4495F", "#DE2B34", "#AC0015",
        "#AE60BA", "#A63A9D", "#831F76",
        "#FF93B3", "#E84995", "#C92473",
        "#FFA83C", "#FF8844", "#F14400"
    )

    /**
     * Thirty-two entries, written as eight rows of four. Some values also appear in other
     * palettes, but each call creates separate BrushColorItem instances.
     */
    val eyeColors = parseHexColors(
        "#E9AC80", "#CC8A67", "#A4734F", "#3B271D",
        "#DF9B8E", "#B3736A", "#704244", "#3B1C1A",
        "#F5998C", "#E5434E", "#C21D35", "#9C0013",
        "#D8A3AD", "#B97F95", "#9A5C81", "#884A72",
        "#FFB9C4", "#FF93B3", "#E84995", "#C92473",
        "#FFEA72", "#FFA83C", "#FF7120", "#F14400",
        "#5BE6FF", "#00B3D3", "#008BC3", "#003F80",
        "#9ED586", "#9CB62F", "#648826", "#226631"
    )

    /**
     * Twenty-four entries, written as eight rows of three.
     */
    val cheekColors = parseHexColors(
        "#F7D0B3", "#E9AC80", "#CC8A67",
        "#FFD3CA", "#DF9B8E", "#B3736A",
        "#FECDC2", "#F5998C", "#E5434E",
        "#F3C8D2", "#D8A3AD", "#B97F95",
        "#FFD7E6", "#FFB9C4", "#FF93B3",
        "#FFF4C6", "#FFEA72", "#FFA83C",
        "#95EAF8", "#5BE6FF", "#00B3D3",
        "#CCEAA4", "#9ED586", "#9CB62F"
    )

    // ── Glitter color swatches ────────────────────────────────────────────────
    val glitterSwatches: List<BrushColorItem> = listOf(
        BrushColorItem("#CCCCCC", "#F7F7F7", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#FAE2A2", "#FFFDF7", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#E9C659", "#F6F2DE", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#FBBF93", "#FFFAF6", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#FFA683", "#FFF6F6", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#FFB2B2", "#FFF6F6", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#C28E9F", "#FFF7F8", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#C697C2", "#FFF7FE", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#ACBED2", "#F9FFFF", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#C3776C", "#FFECE3", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#CF6859", "#FFF1CA", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#BE8A9C", "#C8FFFB", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#904F40", "#FAE2FE", R.drawable.icon_glitter_thumbnail),
        BrushColorItem("#768AAD", "#B1FFE9", R.drawable.icon_glitter_thumbnail)
    )

    /**
     * Twenty-four entries, written as six rows of four. parseHexColors does not check the strings,
     * so a malformed value would pass through unchanged.
     */
    val linerColors = parseHexColors(
        "#000000", "#191919", "#3D3D3D", "#3B271D",
        "#A4734F", "#CC8A67", "#3B1C1A", "#704244",
        "#B3736A", "#884A72", "#9A5C81", "#B97F95",
        "#C92473", "#E84995", "#FF93B3", "#F14400",
        "#FF7120", "#FFA83C", "#003F80", "#008BC3",
        "#00B3D3", "#226631", "#648826", "#9CB62F"
    )

    /** Converts an array of hex color strings to [BrushColorItem] list. */
    fun parseHexColors(vararg hexes: String): ArrayList<BrushColorItem> =
        hexes.mapTo(ArrayList(hexes.size)) { BrushColorItem(it, null, 0) }
}
