package app.route

import androidx.fragment.app.FragmentManager
import com.alnolix.midaza.ui.activity.ImageEditActivity

/**
 * Carries a resolved route to its tab item in the editor (RouteStep): the editor's fragment
 * manager (tab pages "f0".."f2"), its pending route (cleared when a route gives up) and the
 * scheduler that runs a retry step after a delay in ms.
 */
class ClothesRecognizeLambda(
    val fragmentManager: FragmentManager,
    val pendingRoute: ImageEditActivity.RouteHolder,
    val scheduler: (Long, RouteStep) -> Unit
) {
    /** What one RouteStep attempt found. */
    enum class Outcome {
        SUCCESS,
        FRAGMENT_NOT_READY,
        PRIMARY_NOT_AVAILABLE,
        ROUTE_NOT_SUPPORTED
    }
}
