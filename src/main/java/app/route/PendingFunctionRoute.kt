package app.route

/**
 * 功能路由备忘录。
 */
data class PendingFunctionRoute(
    val tabId: Int,
    val primaryNodeId: Int?,
    val detailSegments: List<String>,
    val createdAtMs: Long
)
