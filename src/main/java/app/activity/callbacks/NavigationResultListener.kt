/*
 * On every face-detection message, whatever its code or text, navigation is requested again. It
 * uses the main view model's current request, or the factory default when none is set.
 */
package app.activity.callbacks

import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.ui.activity.MainActivity
import app.facedetect.FaceDetectListener

class NavigationResultListener(private val activity: MainActivity) : FaceDetectListener {

    override fun onMessage(code: Int, message: String) {
        val item = activity.getMainViewModel().navigationRequest.value ?: NavigationRequestFactory.defaultRequest
        activity.getMainViewModel().requestNavigation(item)
    }
}
