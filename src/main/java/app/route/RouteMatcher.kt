package app.route

/**
 * Both checks take the route path already split into segments.
 */
interface RouteMatcher {
    fun matchesPrimary(routePath: List<String>): Boolean
    fun matchesDetail(routePath: List<String>): Boolean
}
