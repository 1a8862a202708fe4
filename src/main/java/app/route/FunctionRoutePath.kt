/*
 * Holds a route's tab, an optional primary id and its detail path segments.
 */
package app.route

data class FunctionRoutePath(
    val tab: String,
    val primary: String?,
    val detailSegments: List<String>
)
