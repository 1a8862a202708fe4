package app.route

/**
 * 路由导航的可调参数。
 */
data class RouteNavigateOptions(
    val smoothScroll: Boolean = true,
    val primaryRetryCount: Int = 8,
    val primaryRetryDelayMs: Long = 80L
)
