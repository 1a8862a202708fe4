/*
 * Holds a fixed lookup from short function keys to slash-separated route paths whose first segment
 * names a tab and whose later segments name nodes. Several keys share one path, such as "warmth"
 * and "temperature", so a lookup by either key reaches the same route.
 */
package app.route

object RoutePaths {
    /**
     * Lookup is exact and case-sensitive, and each value resolves through RouteResolver.resolve:
     * "hair_color" gives "portrait/hair/auto/hair_color", which resolves to tab 0, primary node 9
     * from "hair" and detail segments auto and hair_color, while "sticker" gives "stickers", which
     * resolves to tab 5 with no primary node.
     */
    val routePaths = mapOf(
        "ai_touch" to "portrait/AI_touch",
        "retouch" to "portrait/retouch",
        "face" to "portrait/face",
        "makeup" to "portrait/makeup",
        "reshape" to "portrait/reshape",
        "body" to "portrait/body",
        "refine" to "portrait/refine",
        "bg_blur" to "tools/blur",
        "remove" to "tools/remove",
        "cutout" to "tools/cutout",
        "expand" to "tools/expand",
        "hair_color" to "portrait/hair/auto/hair_color",
        "skin" to "portrait/skin",
        "sticker" to "stickers",
        "filter" to "filters",
        "effect" to "effects",
        "adjust" to "adjust",
        "crop" to "tools/crop",
        "ai_enhance" to "tools/enhance",
        "enhance" to "tools/enhance",
        "plump" to "portrait/plump",
        "relight" to "portrait/relight",
        "brush" to "portrait/makeup_brush",
        "selective" to "adjust/selective",
        "selective_adjust" to "adjust/selective",
        "lightness" to "adjust/brightness",
        "brightness" to "adjust/brightness",
        "contrast" to "adjust/contrast",
        "ai_adjust" to "adjust/AI_adjust",
        "auto_adjust" to "adjust/AI_adjust",
        "hsl" to "adjust/HSL",
        "curves" to "adjust/curves",
        "complexion" to "adjust/complexion",
        "vibrance" to "adjust/vibrance",
        "saturation" to "adjust/saturation",
        "highlights" to "adjust/highlights",
        "shadows" to "adjust/shadows",
        "split_tone" to "adjust/split_tone",
        "dispersion" to "adjust/dispersion",
        "ambiance" to "adjust/ambiance",
        "temperature" to "adjust/temperature",
        "warmth" to "adjust/temperature",
        "tint" to "adjust/tint",
        "fade" to "adjust/fade",
        "sharpen" to "adjust/sharpen",
        "clarity" to "adjust/clarity",
        "grain" to "adjust/grain",
        "vignette" to "adjust/vignette"
    )

}
