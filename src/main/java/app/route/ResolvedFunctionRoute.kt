/*
 * Parsed route path plus its resolved tab and primary node ids.
 */
package app.route

data class ResolvedFunctionRoute(
    val path: FunctionRoutePath,
    val tabId: Int,
    val primaryNodeId: Int?
)
