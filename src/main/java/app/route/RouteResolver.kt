/*
 * Turns a slash-separated route path into numeric tab and primary node ids through two lookup
 * tables: resolve validates and splits the string, then maps the tab name and any primary name,
 * and returns null on any failure.
 */
package app.route

import java.util.Locale

object RouteResolver {
    val tabIdsByName: Map<String, Int> = mapOf(
        "portrait" to 0,
        "tools" to 1,
        "adjust" to 2,
        "filters" to 3,
        "effects" to 4,
        "stickers" to 5
    )

    /**
     * Only tabs 0, 1 and 2 have primary-node tables, and some names share an id, such as hair and
     * hair_color.
     */
    val subTabIdsByTab: Map<Int, Map<String, Int>> = mapOf(
        0 to mapOf(
            "ai_touch" to 1,
            "retouch" to 2,
            "face" to 3,
            "makeup" to 4,
            "reshape" to 5,
            "body" to 6,
            "refine" to 24,
            "plump" to 22,
            "skin" to 10,
            "hair" to 9,
            "hair_color" to 9,
            "makeup_brush" to 25,
            "brush" to 25,
            "relight" to 23
        ),
        1 to mapOf(
            "remove" to 8,
            "enhance" to 17,
            "expand" to 19,
            "bg_blur" to 7,
            "blur" to 7,
            "cutout" to 11,
            "crop" to 16
        ),
        2 to mapOf(
            "selective" to 14021,
            "brightness" to 14001,
            "lightness" to 14001,
            "exposure" to 14022,
            "contrast" to 14002,
            "ai_adjust" to 14011,
            "hsl" to 14012,
            "curves" to 14013,
            "complexion" to 14003,
            "vibrance" to 14004,
            "saturation" to 14005,
            "highlights" to 14014,
            "shadows" to 14015,
            "split_tone" to 14016,
            "dispersion" to 14017,
            "ambiance" to 14018,
            "temperature" to 14006,
            "tint" to 14007,
            "fade" to 14008,
            "sharpen" to 14009,
            "clarity" to 14019,
            "grain" to 14020,
            "vignette" to 14010
        )
    )

    fun resolve(routePath: String): ResolvedFunctionRoute? {
        // Only outer whitespace is removed, so " Adjust/HSL " resolves to tab 2 with primary node
        // 14012.
        val trimmed = routePath.trim()
        // Reject empty paths, leading or trailing slashes and empty or blank segments
        if (trimmed.isEmpty() || trimmed.startsWith("/") || trimmed.endsWith("/") || trimmed.contains("//")) {
            return null
        }
        val segments = trimmed.split("/")
        // Catches whitespace-only segments such as "portrait/ /x", which pass the slash checks
        // above.
        if (segments.any { it.isBlank() }) return null
        // First segment is the tab, second the primary node, the rest are detail segments
        val path = FunctionRoutePath(segments.first(), segments.getOrNull(1), segments.drop(2))
        // Locale.US keeps lowercasing independent of the device locale, while the stored path
        // keeps its original casing.
        val tabId = tabIdsByName[path.tab.lowercase(Locale.US)] ?: return null
        // This return exits resolve, so an unknown primary, or any primary under tabs 3 to 5,
        // fails the whole route; detail segments are never checked.
        val primaryNodeId = path.primary?.let { primary ->
            subTabIdsByTab[tabId]?.get(primary.lowercase(Locale.US)) ?: return null
        }
        return ResolvedFunctionRoute(
            path = path,
            tabId = tabId,
            primaryNodeId = primaryNodeId
        )
    }
}
