/*
 * On any message, closes whichever editor activity FragmentNavigator reports as current, or calls
 * MainActivity.handleEditIntent when neither editor is current. The event and message values are
 * not read.
 */
package app.activity.callbacks

import app.facedetect.FaceDetectListener
import app.navigation.FragmentNavigator
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.ui.activity.MainActivity

class MainExitCallback(
    private val activity: MainActivity
) : FaceDetectListener {
    override fun onMessage(event: Int, message: String) {
        when (val current = FragmentNavigator.currentActivity) {
            is ImageEditActivity -> {
                // Discard is confirmed with false and a show consumer for the main activity is
                // set, both before finish is called.
                current.confirmDiscard(false)
                current.finishCallback = MainShowConsumer(activity)
                current.finish()
            }
            is ImageAIEditActivity -> {
                current.confirmDiscard(false)
                current.finishCallback = MainShowConsumer2(activity)
                current.finish()
            }
            else -> MainActivity.handleEditIntent(activity)
        }
    }
}
