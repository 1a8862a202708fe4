package app.route

/** Wall-clock time in ms, the same clock ImageEditActivity stamps PendingFunctionRoute.createdAtMs with. */
class RouteClock : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
