package app.route

/** Why a function route gave up (RouteStep -> RouteResult.Failed). */
enum class RouteFailureReason {
    /** The target tab fragment was still not ready after the retries. */
    TARGET_FRAGMENT_NOT_READY,

    /** The route's primary item was still not available after the retries. */
    ROUTE_NOT_AVAILABLE,

    /** The tab id is not one the router handles. */
    ROUTE_NOT_SUPPORTED
}
