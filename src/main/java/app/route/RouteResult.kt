/*
 * Routing outcome: either a resolved route or a failed path with a reason.
 */
package app.route

sealed class RouteResult {
    data class Failed(
        val routePath: String,
        val reason: RouteFailureReason
    ) : RouteResult()

    data class Success(val route: ResolvedFunctionRoute) : RouteResult()
}
