/*
 * Completion callback for a String token task that logs whether a usable token arrived and
 * forwards it to Adjust with the service's application context.
 */
package app.image.request

import com.adjust.sdk.Adjust
import com.alnolix.midaza.MyFirebaseMessagingService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.Logger

class PushTokenListener(val service: MyFirebaseMessagingService) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // Only the boolean outcome is logged, never the token itself.
        Logger.log(
            "MyFirebaseMessagingService",
            "DeviceToken received = " + (task.isSuccessful && task.result != null)
        )
        // The token reaches Adjust only on success with a non-null result.
        if (task.isSuccessful && task.result != null) {
            Adjust.setPushToken(task.result, service.getApplicationContext())
        }
    }
}
