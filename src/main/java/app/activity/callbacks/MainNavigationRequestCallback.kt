/*
 * On any message, requests navigation again with the view model's current request, or with
 * NavigationRequestFactory.defaultRequest when none is set. The event and message are unused.
 */
package app.activity.callbacks

import app.facedetect.FaceDetectListener
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.ui.activity.MainActivity

class MainNavigationRequestCallback(
    private val activity: MainActivity
) : FaceDetectListener {
    override fun onMessage(event: Int, message: String) {
        val viewModel = activity.getMainViewModel()

        val request = viewModel.navigationRequest.value ?: NavigationRequestFactory.defaultRequest
        viewModel.requestNavigation(request)
    }
}
