package app.activity.callbacks

import app.facedetect.FaceDetectListener
import app.main.TaskDispatchRunnable
import com.applovin.impl.ReopenDraftRunnable
import com.alnolix.midaza.ui.activity.MainActivity

class MainNavigationCallback(
    private val activity: MainActivity
) : FaceDetectListener {
    override fun onMessage(event: Int, message: String) {
        // -1 posts a task carrying the message, and 0 posts ReopenDraftRunnable with the activity. Other events
        // are ignored. Nothing is posted when layoutHelper is null.
        when (event) {
            -1 -> {
                activity.layoutHelper?.post(
                    TaskDispatchRunnable(1, message, activity)
                )
            }
            0 -> {
                activity.layoutHelper?.post(ReopenDraftRunnable(activity, 1))
            }
        }
    }
}
