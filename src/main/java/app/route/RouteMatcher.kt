package app.route

/**
 * Both checks take the route path already split into segments.
 */
interface RouteMatcher {
    fun matchesPrimary(routePath: List<String>): Boolean
    fun matchesDetail(routePath: List<String>): Boolean

    companion object {
        /**
         * Hair page route names of the manual items -> item id: "straight" or "hair_part" name
         * hair_style_straight and hair_volume_hair_part.
         */
        val manualItems: Map<String, String> by lazy {
            (app.curve.HairEditOptions.hairStyles + app.curve.HairEditOptions.hairVolumes)
                .filter { it.id.isNotEmpty() }
                .associate { it.id.removePrefix("hair_style_").removePrefix("hair_volume_") to it.id }
        }
    }
}
