/*
 * Handles a route result for ImageEditActivity. On success the route timeout is restarted, and on
 * failure the timers are cancelled and the route may be deferred.
 */
package app.activity.callbacks

import app.route.RouteResult
import com.alnolix.midaza.ui.activity.ImageEditActivity

class EditResultHandler(
    private val activity: ImageEditActivity,
    private val argument: String
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (val result = p1 as RouteResult) {
            is RouteResult.Success -> {
                val timeoutRunnable = activity.routeTimeoutRunnable
                val handler = activity.mainHandler
                if (activity.routing) {
                    // Removing the callback before posting keeps only one pending timeout, so each
                    // success moves it to 500 ms from now.
                    handler.removeCallbacks(timeoutRunnable)
                    handler.postDelayed(timeoutRunnable, 500L)
                }
            }
            is RouteResult.Failed -> {
                activity.cancelRouteTimers()
                if (!activity.hasWindowFocus()) {
                    // The argument is kept only when the window lacks focus at the moment of
                    // failure.
                    activity.deferredRoute = argument
                }
            }
        }
    }
}
