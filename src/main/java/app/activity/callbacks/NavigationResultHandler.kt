/*
 * Turns face-detection results into navigation on the main screen. Codes -1 and 0 post work to the
 * activity's layoutHelper: -1 runs the failure runnable with the message, and 0 opens the
 * navigation target.
 */
package app.activity.callbacks

import com.applovin.impl.OpenNavigationTargetRunnable
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.ui.activity.MainActivity
import app.facedetect.FaceDetectListener

class NavigationResultHandler(
    private val activity: MainActivity,
    private val request: NavigationRequestFactory.NavigationRequestItem
) : FaceDetectListener {

    override fun onMessage(code: Int, message: String) {
        // Any other code is ignored, and nothing runs while layoutHelper is null.
        when (code) {
            -1, 0 -> activity.layoutHelper?.post {
                if (code == -1) {
                    FaceDetectFailRunnable(message, request, activity).run()
                } else {
                    OpenNavigationTargetRunnable(1, request, activity).run()
                }
            }
        }
    }
}
